package com.welvilia.pic.model;

/**
 * One row of the Paths table: a checkId and a stored file or folder path. The no-arg constructor
 * leaves both null.
 */
public final class PathRecord {
    private String checkId;
    private String paths;


    public PathRecord() {
    }

    public PathRecord(String s, String s1) {
        checkId = s;
        paths = s1;
    }


    public final String getCheckId() {
        return checkId;
    }

    public final void setCheckId(String s) {
        checkId = s;
    }

    public final String getPaths() {
        return paths;
    }

    public final void setPaths(String s) {
        paths = s;
    }

}
