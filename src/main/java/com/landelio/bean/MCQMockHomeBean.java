/*
 * Describes a mock test's settings and attempt state. It is Serializable, so it can travel whole,
 * including inside MCQResultDataBean. Lombok generates most accessors. Fields marked @Expose are
 * the ones a Gson set to exclude unexposed fields reads and writes, which leaves out the two
 * activity classes.
 */
package com.landelio.bean;

import com.adssdk.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.landelio.util.MCQClassUtil;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class MCQMockHomeBean extends BaseAdModelClass implements Serializable {
    @Expose
    @Getter
    @Setter
    private int id;

    @Expose
    @Getter
    @Setter
    private int subCatId;

    @Expose
    @Getter
    @Setter
    private String title;

    @Expose
    @Getter
    @Setter
    private String instruction;

    @Getter
    @Setter
    private Class<?> resultActivity;

    @Setter
    private Class<?> bugReportActivity;

    @Expose
    @Getter
    @Setter
    private double negativeMarking;

    @Expose
    @Getter
    @Setter
    private double questMarks;

    /**
     * Has no Lombok accessors; it is reached only through getTestMarks and setTestMarks, whose
     * names drop the extra "e".
     */
    @Expose
    private double testMarkes;

    @Expose
    @Getter
    @Setter
    private int testTime;

    @Expose
    @Getter
    @Setter
    private int download;

    /**
     * For boolean fields whose names start with "is", Lombok names the accessors isResume() and
     * setResume(), and likewise for the other such flags.
     */
    @Expose
    @Getter
    @Setter
    private boolean isResume;

    @Expose
    @Getter
    @Setter
    private boolean isSync;

    @Expose
    @Getter
    @Setter
    private boolean isPauseOption;

    @Expose
    @Getter
    @Setter
    private boolean isRoughOption;

    @Expose
    @Getter
    @Setter
    private boolean seeAnswer;

    @Expose
    @Getter
    @Setter
    private boolean isAttempted;

    @Expose
    @Getter
    @Setter
    private int viewCount;

    /**
     * Starts true unless a setter or deserialization changes it.
     */
    @Getter
    @Setter
    @Expose
    private boolean isFetchFromCache = true;

    @Getter
    @Setter
    private String viewCountFormatted = "";

    public double getTestMarks() {
        return testMarkes;
    }

    public void setTestMarks(double testMarkes) {
        this.testMarkes = testMarkes;
    }

    // The stored value is ignored; the activity always comes from MCQClassUtil.
    public Class<?> getBugReportActivity() {
        return MCQClassUtil.getBugReportActivity();
    }
}
