package com.welvilia.pic.adapter;

/**
 * Closes the viewer: a() finishes the activity that owns the pager.
 */
final class PhotoTapListener implements uk.co.senab.photoview.b.d {

    final PhotoPagerAdapter owner;

    PhotoTapListener(PhotoPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.activity.finish();
    }

}
