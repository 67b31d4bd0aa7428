/*
 * Plain data holder for one Paths row: a checkId and its stored path, built by PathDao when
 * listing rows and read by its insert and delete.
 */
package com.welvilia.pic.model;

public final class PathRecord {
    private String checkId;
    private String paths;


    public PathRecord() {
    }

    public PathRecord(String checkId, String paths) {
        this.checkId = checkId;
        this.paths = paths;
    }


    public final String getCheckId() {
        return checkId;
    }

    public final void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public final String getPaths() {
        return paths;
    }

    public final void setPaths(String paths) {
        this.paths = paths;
    }

}
