/*
 * Holds the timing settings and step position of one running exercise. step starts at 1 instead of
 * 0 when readyT is 0, so a zero get-ready period is skipped.
 */
package taltelin.mlhome.classes;

public class MTrainConnector {
    public Boolean saveTraining = true;
    public Boolean workoutNow = false;
    public Integer astep = 0;
    public Integer mtype = 1;

    public Integer stepLength;
    public Integer readyT;
    public Integer restT; //Rest time
    public Integer doT; //Do time
    public Integer step;
    public long startT;

    public MTrainConnector(Integer readyT, Integer doT, Integer restT, Integer mtype) {
        this.readyT = readyT;
        this.restT = restT;
        this.doT = doT;
        step = readyT != 0 ? 0 : 1;
        this.mtype = mtype;
    }
}
