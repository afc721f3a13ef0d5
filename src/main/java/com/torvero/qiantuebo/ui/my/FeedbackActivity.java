/*
 * Feedback screen where the user enters text, picks images from the camera or gallery, and submits
 * them as a multipart request to the opinion API. selectList holds the picked media. mEntityList
 * is what the grid adapter shows: the picked items plus one empty LocalMedia entry while there are
 * fewer than three. choosePic records the source in module before opening the picker, and
 * onActivityResult uses it to decide whether to replace selectList or add to it. On submit only
 * grid entries with a path are uploaded, so the empty entry is skipped.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.adapter.GridNineImageAdapter;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.FullyGridLayoutManager;
import com.torvero.qiantuebo.utils.HttpUtil;
import com.torvero.qiantuebo.utils.MediaUtil;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

//意见反馈
public class FeedbackActivity extends BaseActivity {
    private GridNineImageAdapter mImageAdapter;
    /**
     * Items shown in the grid. The list is replaced with a new one on each picker result, so the
     * adapter must be given it again with setNewData.
     */
    public List<LocalMedia> mEntityList = new ArrayList<>();
    /**
     * Media returned by the picker. It is also passed to the gallery call in choosePic.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    @BindView(R.id.rv_choose_img)
    RecyclerView mRvChooseImg;
    @BindView(R.id.et_content)
    EditText et_content;
    /**
     * Picker source set in choosePic: 0 for camera, 1 for gallery.
     */
    private int module;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @Override
    public void onRightClick(View view) {
        startAct(ContactServiceAct.class);
    }

    @Override
    public void initView() {
        setTitle("意见反馈");
        setHeaderLeft(R.mipmap.ic_back);
        setHeaderRight(R.mipmap.kefu1);
        // Starts with one empty entry, so the grid has a cell before any picture is chosen.
        mEntityList.add(new LocalMedia());
        // 纵向，每行3列
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        mRvChooseImg.setLayoutManager(gridLayoutManager);
        mImageAdapter = new GridNineImageAdapter();
        // 设置图片显示宽度
        mImageAdapter.displayWidth(getWindowManager().getDefaultDisplay().getWidth(), 0);
        mRvChooseImg.setAdapter(mImageAdapter);
        mImageAdapter.setNewData(mEntityList);
        mImageAdapter.setOnItemClickListener(new GridNineImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia localMedia = null;
                // position indexes selectList directly, and the preview type comes from
                // pictureToVideo of that item's picture type.
                if (selectList.size() > 0) {
                    localMedia = selectList.get(position);
                }
                switch (PictureMimeType.pictureToVideo(localMedia.getPictureType())) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(FeedbackActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(FeedbackActivity.this).externalPictureVideo(localMedia.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(FeedbackActivity.this).externalPictureAudio(localMedia.getPath());
                        break;
                }
            }

            @Override
            public void onAddPicClick() {
                choosePic();
            }

            @Override
            public void onDeletePicClick(int position) {
                // The adapter cell is removed first, then the picked item at the same position.
                // With 1 or 2 picks it is simply removed. With 3 picks the grid had no empty
                // entry, so after removing it an empty entry is appended and the adapter is reset.
                // For example, 3 picks become 2 picks and 3 cells.
                mImageAdapter.remove(position);
                if (selectList.size() >= 1 && selectList.size() < 3) {
                    selectList.remove(position);
                }
                if (selectList.size() == 3) {
                    selectList.remove(position);
                    mEntityList.add(new LocalMedia());
                    mImageAdapter.setNewData(mEntityList);
                }
            }
        });
    }


    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm: //发布
                // The text is trimmed, so input made only of whitespace counts as empty.
                String s = et_content.getText().toString().trim();
                if (s.isEmpty()) {
                    MyToast.show(context, "请输入反馈内容");
                    return;
                }
                List<MultipartBody.Part> parts = new ArrayList<>();
                // Iterates the grid list, not selectList. The empty entry has no path and is
                // skipped, and each file is sent under the form name "img[]".
                for (LocalMedia l : mEntityList) {
                    if (AppUtil.isNoEmpty(l.getPath())) {
                        parts.add(HttpUtil.parsePart("img[]", new File(l.getPath())));
                    }
                }
                // At least one image is required along with the text.
                if (parts.size() == 0) {
                    MyToast.show(context, "请选择反馈图片");
                    return;
                }

                // The text is sent as a part with no media type.
                RequestBody content = RequestBody.create(null, s);
                ApiUtil.getApiService().opinion(content, parts)
                        .compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String s) {
                                MyToast.show(context, "反馈成功");
                                finish();
                            }
                        });
                break;
        }
    }


    /**
     * Bottom sheet offering camera, gallery or cancel. module is set before launching, so
     * onActivityResult knows the source.
     */
    private void choosePic() {
        Dialog dlg = new Dialog(this, R.style.BottomDialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.choose_pic, null);
        layout.findViewById(R.id.camera).setOnClickListener(view -> {
            dlg.dismiss();
            module = 0;
            MediaUtil.openCamera(FeedbackActivity.this);
        });
        layout.findViewById(R.id.album).setOnClickListener(view -> {
            dlg.dismiss();
            module = 1;
            // The gallery allows up to 3 items in multiple-choice mode, with the current
            // selectList passed in.
            MediaUtil.openGallery(FeedbackActivity.this, 3, PictureConfig.MULTIPLE, selectList, false);
        });
        layout.findViewById(R.id.cancel).setOnClickListener(view -> dlg.dismiss());
        dlg.setContentView(layout);
        // Params exist only after setContentView adds the view; the width is stretched to the full
        // screen.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layout.setLayoutParams(layoutParams);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dlg.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with the picker request code are handled; any other result
        // leaves both lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    if (module == 1)
                        selectList.clear();
                    // A gallery result replaces the earlier picks, while a camera result is added
                    // to them. For example, two gallery picks then one photo give three items and
                    // no empty entry.
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    mEntityList = new ArrayList<>();
                    mEntityList.addAll(selectList);
                    // The empty entry is added only while fewer than three items are shown: 2
                    // picks give 3 cells, and 3 picks also give 3 cells.
                    if (mEntityList.size() < 3) {
                        mEntityList.add(new LocalMedia());
                    }
                    mImageAdapter.setNewData(mEntityList);
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }
}
