// Stand-in for the call service's conference type (shrunk name).
package d.k.f.a;

public enum t0 {
    QB_CONFERENCE_TYPE_VIDEO,
    QB_CONFERENCE_TYPE_AUDIO
}
