// Stand-in for the emoji library's EmojiManager (not served here): holds the installed emoji provider.
package com.vanniktech.emoji;

import com.vanniktech.emoji.ios.IosEmojiProvider;

public class EmojiManager {

    private static final EmojiManager INSTANCE = new EmojiManager();

    public IosEmojiProvider provider;

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** Installs the emoji provider. */
    public static void install(IosEmojiProvider provider) {
        INSTANCE.provider = provider;
    }

    /** Checks that a provider was installed. */
    public void verifyInstalled() {
        if (provider == null) {
            throw new IllegalStateException("Install an emoji provider through EmojiManager.install(..) first");
        }
    }
}
