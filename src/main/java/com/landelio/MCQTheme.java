package com.landelio;

import com.landelio.util.MCQConstant;

/**
 * The design the app picks for the SDK's screens (getDesign: 10002 GK, 10003 self study, 1009
 * mock with header, 7 mock), and, built per resource, the value each design uses.
 */
public class MCQTheme {

    private int design;
    private Integer mockDesignGk, mockDesignSelfStudy, mockDefault, mockHeader;

    public static MCQTheme Builder() {
        return new MCQTheme();
    }

    public int getDesign() {
        return design;
    }

    public MCQTheme setDesign(int design) {
        this.design = design;
        return this;
    }

    public MCQTheme setMockDefault(int mockDefault) {
        this.mockDefault = mockDefault;
        return this;
    }

    public MCQTheme setMockDesignGk(int mockDesignGk) {
        this.mockDesignGk = mockDesignGk;
        return this;
    }

    public MCQTheme setMockDesignSelfStudy(int mockDesignSelfStudy) {
        this.mockDesignSelfStudy = mockDesignSelfStudy;
        return this;
    }

    public MCQTheme setMockHeader(int mockHeader) {
        this.mockHeader = mockHeader;
        return this;
    }

    /**
     * The value set for the given design, else the default, else 0.
     */
    public int getValue(int selectedDesign) {
        Integer value = selectedDesign == 10002 ? mockDesignGk
                : selectedDesign == 10003 ? mockDesignSelfStudy
                : selectedDesign == MCQConstant.Category.CATEGORY_TYPE_MOCK_WITH_HEADER ? mockHeader : null;
        if (value == null) {
            value = mockDefault;
        }
        return value == null ? 0 : value;
    }
}
