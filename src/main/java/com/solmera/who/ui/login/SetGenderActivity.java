/*
 * Profile setup screen for a nickname and a gender. The nickname hint comes from the "nickName"
 * intent extra. Tapping the man or woman row swaps the row icons and sets the male flag. Commit
 * sends the sex, the nickname and the stored coordinates to the info endpoint, passes the chosen
 * name and sex to SetGenderCallback, and turns off the button's clicks. updateOwnerUser,
 * hideKeyboard and loadTagList are package-visible.
 */
package com.solmera.who.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.User;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.TipDialog;

public class SetGenderActivity extends Activity implements View.OnClickListener {
    
    EditText nicknameEdit;
    Button commitButton;
    ViewGroup parentView;
    private ViewGroup manLayout, womanLayout;
    private ImageView manSelectIcon, womanSelectIcon;
    private ImageView manSymbolIcon, womanSymbolIcon;
    /**
     * Defaults to true, so committing without tapping either row sends sex 1.
     */
    private boolean male = true;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_gender);
        
        initViews();
    }
    

    private void initViews() {
        
        parentView = (ViewGroup) findViewById(R.id.view_parent);
        parentView.setOnTouchListener(new SetGenderTouchListener(this));
        
        nicknameEdit = (EditText) findViewById(R.id.edit_nickName);
        CharSequence nickNameExtra = getIntent().getCharSequenceExtra("nickName");
        // The extra may be absent. In that case initNickName stays null and the hint falls back to
        // the please-input string.
        String initNickName = nickNameExtra == null ? null : nickNameExtra.toString();
        
        DebugLog.logDebugTag("MSG", "set ac nickname = " + initNickName);
        
        nicknameEdit.setHint(initNickName == null ? getString(R.string.please_input_nickname)
                : initNickName);
        
        // The focus listener receives the initial nickname as well, which may be null.
        nicknameEdit.setOnFocusChangeListener(new SetGenderFocusListener(this, initNickName));
        
        manSymbolIcon = (ImageView) findViewById(R.id.img_man_symbol);
        womanSymbolIcon = (ImageView) findViewById(R.id.img_woman_symbol);
        manSelectIcon = (ImageView) findViewById(R.id.img_man_select);
        womanSelectIcon = (ImageView) findViewById(R.id.img_woman_select);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        manLayout = (ViewGroup) findViewById(R.id.rl_man);
        manLayout.setOnClickListener(this);
        womanLayout = (ViewGroup) findViewById(R.id.rl_woman);
        womanLayout.setOnClickListener(this);
    }
    

    private void submitGender() {
        DownloadTask req = new DownloadTask(ApiUrls.getInstance(this).setInfoUrl());
        
        double longitude = PreferenceUtils.getLongitude(this);
        double latitude = PreferenceUtils.getLatitude(this);
        // Sex is sent as an integer: 1 when male is set, 2 otherwise.
        int sexInt = male ? 1 : 2;
        req.addParam("sex", sexInt);
        String nickname = nicknameEdit.getText().toString();
        // An empty field falls back to the hint, which is either the intent's nickname or the
        // please-input text.
        if (TextUtils.isEmpty(nickname)) {
            nickname = nicknameEdit.getHint().toString();
        }
        req.addParam("nickname", nickname);
        // Both values are read from preferences and sent as stored, under the lon_radians and
        // lat_radians keys.
        req.addParam("lon_radians", longitude);
        req.addParam("lat_radians", latitude);
        
        // The callback receives the sent name and sex along with the reply, which is parsed as
        // DataModel.
        req.setHandler(new SetGenderCallback(this, nickname, sexInt).setType(DataModel.class)).setBackground(true).execute(this);
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_man:
            // The select icon appears on the chosen row. The symbol icon is hidden there but keeps
            // its space (INVISIBLE), and the other row's symbol is shown.
            manSelectIcon.setVisibility(View.VISIBLE);
            womanSelectIcon.setVisibility(View.GONE);
            
            manSymbolIcon.setVisibility(View.INVISIBLE);
            womanSymbolIcon.setVisibility(View.VISIBLE);
            
            male = true;
            break;
        case R.id.rl_woman:
            womanSelectIcon.setVisibility(View.VISIBLE);
            manSelectIcon.setVisibility(View.GONE);
            
            womanSymbolIcon.setVisibility(View.INVISIBLE);
            manSymbolIcon.setVisibility(View.VISIBLE);
            
            male = false;
            break;
        case R.id.btn_commit:
            
            // Commit needs typed text; a hint alone is not enough, and an empty field shows a
            // dialog instead. Clicks are turned off after sending, and nothing in this class turns
            // them back on.
            if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                submitGender();
                commitButton.setClickable(false);
            } else {
                showMessageDialog(getString(R.string.please_write_nickname));
            }
            
            break;
        }
    }
    

    /**
     * Writes the new nickname and sex to the locally stored owner user; when no owner row exists,
     * nothing is written.
     */
    final void updateOwnerUser(String name, int sex) {
        UserDao dao = UserDao.getInstance(this);
        User owner = dao.queryOwnerUser();
        if (owner != null) {
            
            DebugLog.logDebugTag("MSG", "SetGenderAc user != null");
            
            owner.nickname = name;
            owner.sex = sex;
            dao.update(owner);
        }
    }
    

    /**
     * Hides the soft keyboard for the nickname field's window; any exception is logged and not
     * rethrown.
     */
    final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
        } catch (Exception e) {
            
            DebugLog.logDebugTag("MSG", "hideSoftInputMethod exception \n" + e.toString());
        }
    }
    

    /**
     * Shows a tip dialog with a single confirm button, whose listener is given the dialog itself.
     */
    private void showMessageDialog(CharSequence text) {
        TipDialog td = TipDialog.create(this);
        td.setMessage(text);
        td.setConfirmButton(getString(R.string.sure), new DialogDismissListener(this, td));
        td.show();
    }
    

    /**
     * Requests the label list, which is parsed as TagListModel with the app's custom Gson and
     * handled by SelfInfoCallback. Unlike the other requests in this class, it does not call
     * setBackground.
     */
    final void loadTagList() {
        DownloadTask req = new DownloadTask(ApiUrls.getInstance(this).getLabelUrl());
        req.setHandler(new SelfInfoCallback(this).setCustomGson(GsonProvider.getGson(this)).setType(TagListModel.class));
        req.execute(this);
    }
}
