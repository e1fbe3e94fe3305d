package taltelin.mlhome.classes;

/**
 * The media Training is showing: a video (raw) or a photo (drawable) and whether it plays.
 */
public class PlaySource {
    public enum Status {PLAY, STOP}

    public ExerciseData.VideoType type;
    public Integer idSource;
    public Status status = Status.STOP;

    public PlaySource(ExerciseData.VideoType type, Integer idSource) {
        this.type = type;
        this.idSource = idSource;
    }
}
