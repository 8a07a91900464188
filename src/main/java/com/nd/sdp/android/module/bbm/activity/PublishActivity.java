package com.nd.sdp.android.module.bbm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.adapter.MyPhotosAdapter;
import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.bean.Component;
import com.nd.sdp.android.module.bbm.common.Constants;
import com.nd.sdp.android.module.bbm.dao.UploadFileDao;
import com.nd.sdp.android.module.bbm.fragment.MainListFragment;
import com.nd.sdp.android.module.bbm.utils.BBMObservable;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布（或编辑 bbm_info 给出的）求助 / 出售：publish_type 1 求助，2 出售；相关图片从相册选取，
 * 发布时先上传；成功后把服务端返回的条目放回 bbm_info。
 */
public class PublishActivity extends BaseActivity {

    private static final int REQUEST_PICK_PHOTOS = 10;
    /** the most pictures a post holds, as MyPhotosAdapter shows them */
    private static final int MAX_PHOTOS = 9;

    private BBMInfo bbm;
    private int publishType;
    private List<Component> photos = new ArrayList<Component>();
    private MyPhotosAdapter photosAdapter;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.bbm_publish);
        bbm = (BBMInfo) getIntent().getSerializableExtra(Constants.BBM_PUBLISH_INFO);
        publishType = getIntent().getIntExtra(Constants.BBM_PUBLISH_TYPE, Constants.BBM_PUBLISH_TYPE_HELP);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(publishType == Constants.BBM_PUBLISH_TYPE_SELL ? R.string.bbm_sell_detail : R.string.bbm_help_detail);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (bbm != null) {
            ((EditText) findViewById(R.id.publish_subject_et)).setText(bbm.subject);
            ((EditText) findViewById(R.id.publish_content_et)).setText(bbm.content);
            if (bbm.components != null) {
                photos.addAll(bbm.components);
            }
        }
        photosAdapter = new MyPhotosAdapter(this, photos, new MyPhotosAdapter.OnRemoveIconClickListener() {
            @Override
            public void removeComponent(Component data) {
                photos.remove(data);
            }
        });
        GridView photosView = (GridView) findViewById(R.id.publish_photos_gv);
        photosView.setAdapter(photosAdapter);
        photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the cell after the pictures adds more
                if (position == photos.size()) {
                    PhotoPickerActivity.startWithConfig(PublishActivity.this, REQUEST_PICK_PHOTOS, new PickerConfig.Builder()
                            .setMaxCount(MAX_PHOTOS - photos.size())
                            .setVideo(false)
                            .build());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHOTOS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        PhotoPickerResult result = data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        if (result != null && result.getPathList() != null) {
            for (String path : result.getPathList()) {
                Component photo = new Component();
                photo.filePath = path;
                photo.isTakePhotoOrOnNet = true;
                photos.add(photo);
            }
            photosAdapter.setListRefresh(photos);
        }
    }

    @Override
    protected void onDestroy() {
        photosAdapter.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (R.id.action_publish == item.getItemId()) {
            submit();
        }
        return true;
    }

    private void submit() {
        final String subject = ((EditText) findViewById(R.id.publish_subject_et)).getText().toString().trim();
        final String content = ((EditText) findViewById(R.id.publish_content_et)).getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            Toast.makeText(context, R.string.bbm_publishskill_titlenull, Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean update = bbm != null;
        final BBMInfo form = update ? bbm : new BBMInfo();
        form.subject = subject;
        form.content = content;
        final List<Component> picked = new ArrayList<Component>(photos);
        showProgress();
        postCommand(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                UploadFileDao dao = new UploadFileDao();
                // pictures picked here are uploaded first; the post names them as components
                List<Component> components = new ArrayList<Component>();
                for (Component photo : picked) {
                    components.add(photo.filePath != null && photo.filePath.length() > 0
                            ? dao.uploadPic(new File(photo.filePath)) : photo);
                }
                form.components = components;
                if (publishType == Constants.BBM_PUBLISH_TYPE_SELL) {
                    return update ? dao.updateSale(form) : dao.submitSale(form);
                }
                return update ? dao.updateHelp(form) : dao.submitHelp(form);
            }
        }, new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                BBMObservable.getInstance().setChanged();
                BBMObservable.getInstance().notifyObservers(publishType == Constants.BBM_PUBLISH_TYPE_SELL
                        ? MainListFragment.TYPE_SELL : MainListFragment.TYPE_SEEKHELP);
                setResult(Activity.RESULT_OK, new Intent().putExtra(Constants.BBM_PUBLISH_INFO, (BBMInfo) result));
                finish();
            }

            @Override
            public void onFail(Exception e) {
                dismissProgress();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
