package com.sytetix.dlframe.theme.Entity;

/**
 * Not derived from BaseEntity, so it carries none of its name or value fields.
 */
public class ResourceEntity{

    private int resType = 101;


}
