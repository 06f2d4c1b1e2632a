package gk.marathigk.bean;

import lombok.Getter;

/**
 * The id of an important update.
 */
public class ImpCatBean {

    @Getter
    private int id;
}
