package gk.marathigk;

public class AppValues {

    /**
     * By home position: whether the category screen lists sub-categories (true) or the articles of
     * the category itself.
     */
    public static final boolean[] CATEGORY = {true, false, true, true, true, false};

    /**
     * The book tiles: the class each opens, its title, and whether it has subjects that hold the
     * books (otherwise the class holds them itself).
     */
    public static final int[] CLASSES_ID = {501, 502};
    public static final String[] CLASSES_TITLES = {"School books", "Reference books"};
    public static final boolean[] HAS_SUBJECTS = {true, false};
}
