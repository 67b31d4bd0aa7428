package com.welvilia.pic.adapter;

import android.app.AlertDialog;
import android.view.View;

final class AlbumLongClickListener implements View.OnLongClickListener {

    private final int position;

    private final String path;

    final AlbumAdapter adapter;

    AlbumLongClickListener(AlbumAdapter adapter, String paths, int position) {
        this.adapter = adapter;
        this.path = paths;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // The single menu item has index 0, the case that DeleteDialogListener acts on.
        builder.setItems(new String[]{"删除"}, new DeleteDialogListener(this, path, position)).show();
        // The long press is marked as handled, so releasing it does not also open the album.
        return true;
    }

}
