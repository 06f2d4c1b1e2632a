package gk.marathigk.util;

import gk.marathigk.R;

public class AppConstant {

    /**
     * The image of each home category, by position (the positions of main_cat_id).
     */
    public static final int[] IMAGE_RES = {R.drawable.study_mode, R.drawable.news, R.drawable.challanging_mode,
            R.drawable.news, R.drawable.study_mode, R.drawable.news, R.drawable.training_mode, R.drawable.play_mode,
            R.drawable.training_mode, R.drawable.challanging_mode, R.drawable.play_mode, R.drawable.news,
            R.drawable.study_mode, R.drawable.challanging_mode, R.drawable.study_mode, R.drawable.setting,
            R.drawable.setting};
}
