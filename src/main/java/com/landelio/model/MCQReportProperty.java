package com.landelio.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The performance report's intent extra "cat_property".
 */
@Getter
@Setter
public class MCQReportProperty implements Serializable {
    private String title;
}
