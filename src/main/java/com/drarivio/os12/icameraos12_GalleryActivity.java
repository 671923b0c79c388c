/*
 * Lists the app folder's photos or videos in a three-column grid and opens a tapped one in another
 * app. onCreate wires the two tab labels and the grid, then shows photos. Every mode change goes
 * through hienthiMode, which re-reads the folder through icameraos12_MethodUtils, refills the
 * adapter and recolours the tabs. Taps on grid items come back through the adapter's callback
 * interface to clickItemImage or clickItemVideo, and both pass the path to moFile with an image or
 * video MIME type.
 */
package com.drarivio.os12;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarivio.os12.icameraos12_adapter.icameraos12_AlbumAdapter;
import com.drarivio.os12.icameraos12_utils.icameraos12_MethodUtils;

import java.io.File;

/**
 * The app folder's photos (mode 0) or videos (mode 1) in a grid. A tapped file is opened for
 * viewing.
 */
public class icameraos12_GalleryActivity extends Activity implements View.OnClickListener,
        icameraos12_AlbumAdapter.onClickListener {

    //tab_anh_video
    private TextView tvAnh;
    private TextView tvVideo;
    private icameraos12_AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atvt_gallery);
        tvAnh = findViewById(R.id.tvAnh);
        tvVideo = findViewById(R.id.tvVideo);
        tvAnh.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        RecyclerView recyclerAlbum = findViewById(R.id.recyclerAlbum);
        // Three cells per row; the rows scroll vertically.
        recyclerAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        // The activity is passed twice: once as the context and once as the listener that receives
        // item taps.
        albumAdapter = new icameraos12_AlbumAdapter(this, this);
        recyclerAlbum.setAdapter(albumAdapter);
        // Photos are loaded first, so the photo tab starts coloured as selected.
        hienthiMode(0);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two tab labels switch mode and any other
        // clicked view is ignored.
        if (v == tvAnh) hienthiMode(0);
        else if (v == tvVideo) hienthiMode(1);
    }

    private void hienthiMode(int mode) {
        // The folder is listed again on each call, so files saved since the last switch appear.
        // The mode number goes to the adapter along with the paths.
        if (mode == 0) albumAdapter.update(icameraos12_MethodUtils.icameraos12_getImageInFolder(this), 0);
        else albumAdapter.update(icameraos12_MethodUtils.icameraos12_getVideoInFolder(this), 1);
        // Exactly one tab gets color_selected: mode 0 colours tvAnh and mode 1 colours tvVideo.
        tvAnh.setTextColor(getResources().getColor(mode == 0 ? R.color.color_selected : R.color.color_un_selected));
        tvVideo.setTextColor(getResources().getColor(mode == 1 ? R.color.color_selected : R.color.color_un_selected));
    }

    @Override
    public void clickItemImage(int i, String path) {
        moFile(path, "image/*");
    }

    @Override
    public void clickItemVideo(int i, String path) {
        moFile(path, "video/*");
    }

    // open the file in a viewer app
    private void moFile(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        startActivity(intent);
    }
}
