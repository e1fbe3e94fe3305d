package taltelin.mlhome.classes;

/**
 * One row of the exercise order list: the exercise id, its icon, name and hardness, and whether
 * it is checked.
 */
public class TestCat {
    public int id;
    public int img;
    public String name;
    public boolean selected;
    public int hard;

    public TestCat(int id, int img, String name, boolean selected, int hard) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.selected = selected;
        this.hard = hard;
    }
}
