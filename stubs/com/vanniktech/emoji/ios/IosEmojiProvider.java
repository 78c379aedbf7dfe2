// Stand-in for the emoji library's IosEmojiProvider (not served here): the emoji the popup offers.
package com.vanniktech.emoji.ios;

public class IosEmojiProvider {

    /**
     * A flat list of 18 text emoji, not the library's image-backed categories.
     */
    public final String[] emojis = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE09",
            "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83E\uDD14",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4B", "\uD83D\uDE4F", "\u2764\uFE0F", "\uD83D\uDD25"};
}
