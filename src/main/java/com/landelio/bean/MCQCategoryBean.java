package com.landelio.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One sub-category row of category_list. categoryImage is a drawable id, 0 when there is none.
 */
@Getter
@Setter
public class MCQCategoryBean {
    private int categoryId;
    private String categoryName;
    private int categoryImage;
    private String imageUrl;
}
