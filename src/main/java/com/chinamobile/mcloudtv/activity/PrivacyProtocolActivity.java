/*
 * Shows a privacy agreement as HTML-formatted text and takes part in a voice-scene SDK while the
 * activity is in the foreground. onCreate finds three TextViews, then initProtocolText joins
 * string resources 01 to 149, each wrapped by one of four helpers that add bold monospace tags, a
 * line break, both or neither, and renders the result with Html.fromHtml; resources 150 and 151
 * fill the name and date views. initScene then loads the scene JSON and creates the Scene and
 * Feedback objects. onResume and onPause init and release the scene, onQuery returns the JSON, and
 * onExecute passes recognized commands to a callback; a launching intent extra can turn off the
 * message box.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

public class PrivacyProtocolActivity extends BaseActivity implements ISceneListener {

    /**
     * Key passed to XiriSceneUtil both to load the scene JSON and to match commands in onExecute.
     */
    private String sceneKey = "UsageProtocolActivity";
    private Feedback feedback;
    private Scene scene;
    private String sceneJson;
    private TextView contentView;
    private TextView nameView;
    private TextView dateView;
    /**
     * Defaults to true and is replaced in initData by the isShowMessageBox intent extra; only a
     * false value changes what isShowMessageBox returns.
     */
    private boolean showMessageBox = true;

    /**
     * Line breaks come only from the helpers, not from the blank-line grouping here:
     * getBoldLineText and getLineText end with <br>, while getBoldText and getPlainText do not, so
     * their text runs on into the next fragment. Resource text is inserted without escaping, so
     * any HTML characters in it are read as markup.
     */
    private void initProtocolText() {
        StringBuilder sb = new StringBuilder();
        // Resources 01 to 18 each appear as their own bold line.
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol01));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol02));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol03));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol04));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol05));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol06));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol07));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol08));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol09));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol10));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol11));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol12));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol13));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol14));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol15));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol16));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol17));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol18));

        // 19 is plain and has no break, so it shares one rendered line with the bold 20.
        sb.append(getPlainText(R.string.str_text_privacy_protocol19));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol20));
        sb.append(getLineText(R.string.str_text_privacy_protocol21));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol22));
        sb.append(getLineText(R.string.str_text_privacy_protocol23));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol24));
        // 25 plain, 26 bold and 27 with its break form one line whose middle part is bold.
        sb.append(getPlainText(R.string.str_text_privacy_protocol25));
        sb.append(getBoldText(R.string.str_text_privacy_protocol26));
        sb.append(getLineText(R.string.str_text_privacy_protocol27));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol28));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol29));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol30));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol31));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol32));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol33));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol34));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol35));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol36));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol37));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol38));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol39));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol40));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol41));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol42));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol43));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol44));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol45));
        // 46, 47 and 48 have no breaks, so they join 49 on a single line: plain, then bold, then
        // plain, then bold up to the break in 49.
        sb.append(getPlainText(R.string.str_text_privacy_protocol46));
        sb.append(getBoldText(R.string.str_text_privacy_protocol47));
        sb.append(getPlainText(R.string.str_text_privacy_protocol48));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol49));
        // 50 is bold with no break and runs into 51, which ends the line.
        sb.append(getBoldText(R.string.str_text_privacy_protocol50));
        sb.append(getLineText(R.string.str_text_privacy_protocol51));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol52));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol53));
        // 54 is plain and joins the bold 55 on one line.
        sb.append(getPlainText(R.string.str_text_privacy_protocol54));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol55));
        sb.append(getLineText(R.string.str_text_privacy_protocol56));
        sb.append(getLineText(R.string.str_text_privacy_protocol57));
        sb.append(getLineText(R.string.str_text_privacy_protocol58));
        sb.append(getLineText(R.string.str_text_privacy_protocol59));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol60));
        sb.append(getLineText(R.string.str_text_privacy_protocol61));
        sb.append(getLineText(R.string.str_text_privacy_protocol62));
        sb.append(getLineText(R.string.str_text_privacy_protocol63));
        sb.append(getLineText(R.string.str_text_privacy_protocol64));
        sb.append(getLineText(R.string.str_text_privacy_protocol65));
        sb.append(getLineText(R.string.str_text_privacy_protocol66));
        sb.append(getLineText(R.string.str_text_privacy_protocol67));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol68));
        sb.append(getLineText(R.string.str_text_privacy_protocol69));
        sb.append(getLineText(R.string.str_text_privacy_protocol70));
        sb.append(getLineText(R.string.str_text_privacy_protocol71));
        sb.append(getLineText(R.string.str_text_privacy_protocol72));
        sb.append(getLineText(R.string.str_text_privacy_protocol73));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol74));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol75));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol76));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol77));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol78));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol79));
        sb.append(getLineText(R.string.str_text_privacy_protocol80));
        // 81 plain, 82 bold and 83 plain join 84, whose break ends the line; in the same way 85
        // joins 86 and 87 joins 88 below.
        sb.append(getPlainText(R.string.str_text_privacy_protocol81));
        sb.append(getBoldText(R.string.str_text_privacy_protocol82));
        sb.append(getPlainText(R.string.str_text_privacy_protocol83));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol84));
        sb.append(getPlainText(R.string.str_text_privacy_protocol85));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol86));
        sb.append(getPlainText(R.string.str_text_privacy_protocol87));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol88));
        sb.append(getLineText(R.string.str_text_privacy_protocol89));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol90));
        // 91, 92 and 93 form one line that is bold in the middle.
        sb.append(getPlainText(R.string.str_text_privacy_protocol91));
        sb.append(getBoldText(R.string.str_text_privacy_protocol92));
        sb.append(getLineText(R.string.str_text_privacy_protocol93));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol94));
        sb.append(getLineText(R.string.str_text_privacy_protocol95));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol96));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol97));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol98));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol99));
        // 100 to 102 form one line in the same pattern as 91 to 93; further down, 115 joins 116
        // the same way.
        sb.append(getPlainText(R.string.str_text_privacy_protocol100));
        sb.append(getBoldText(R.string.str_text_privacy_protocol101));
        sb.append(getLineText(R.string.str_text_privacy_protocol102));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol103));
        sb.append(getLineText(R.string.str_text_privacy_protocol104));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol105));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol106));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol107));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol108));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol109));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol110));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol111));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol112));
        sb.append(getLineText(R.string.str_text_privacy_protocol113));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol114));
        sb.append(getPlainText(R.string.str_text_privacy_protocol115));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol116));
        sb.append(getLineText(R.string.str_text_privacy_protocol117));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol118));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol119));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol120));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol121));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol122));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol123));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol124));
        // 125 bold and 126 plain join 127 on one line.
        sb.append(getBoldText(R.string.str_text_privacy_protocol125));
        sb.append(getPlainText(R.string.str_text_privacy_protocol126));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol127));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol128));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol129));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol130));
        sb.append(getLineText(R.string.str_text_privacy_protocol131));
        // 132 bold and 133 plain join 134 on one line.
        sb.append(getBoldText(R.string.str_text_privacy_protocol132));
        sb.append(getPlainText(R.string.str_text_privacy_protocol133));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol134));
        sb.append(getLineText(R.string.str_text_privacy_protocol135));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol136));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol137));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol138));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol139));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol140));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol141));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol142));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol143));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol144));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol145));

        sb.append(getBoldLineText(R.string.str_text_privacy_protocol146));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol147));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol148));
        sb.append(getBoldLineText(R.string.str_text_privacy_protocol149));

        // 149 already ends with a break, so this one adds one more newline at the end of the body
        // text.
        sb.append("<br>");

        // The content view must already be looked up, which onCreate does before it calls this
        // method; Html.fromHtml turns <b> into bold, <tt> into monospace and <br> into newlines.
        contentView.setText(Html.fromHtml(sb.toString()));

        // The name and date views each get one bold line built in a new builder, not appended to
        // the body.
        sb = new StringBuilder(getBoldLineText(R.string.str_text_privacy_protocol150));
        nameView.setText(Html.fromHtml(sb.toString()));

        sb = new StringBuilder(getBoldLineText(R.string.str_text_privacy_protocol151));
        dateView.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Must run before onResume, which calls scene.init on the Scene created here; onCreate calls
     * it after the text is set.
     */
    private void initScene() {
        //初始化场景SDK
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneKey);
        scene = new Scene(this);
        //初始化反馈SDK
        feedback = new Feedback(this);
    }

    /**
     * Raw resource text with no tags and no break.
     */
    private String getPlainText(int textId) {
        return getString(textId);
    }

    /**
     * Normal-weight text that ends its line with a break.
     */
    private String getLineText(int textId) {
        return getString(textId) + "<br>";
    }

    /**
     * Builds the intent with the isShowMessageBox extra that initData reads back, and starts the
     * activity from the given Context without adding any flags.
     */
    public static void start(Context context, boolean isShowMessageBox) {
        Intent starter = new Intent(context, PrivacyProtocolActivity.class);
        starter.putExtra("isShowMessageBox", isShowMessageBox);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        // A missing extra reads as true, which keeps the default.
        showMessageBox = getIntent().getBooleanExtra("isShowMessageBox", true);
    }

    @Override
    public boolean isShowMessageBox() {
        // A false value from the launcher overrides the base class; true defers to whatever super
        // returns.
        if (!showMessageBox) {
            return false;
        }
        return super.isShowMessageBox();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three views are looked up before initProtocolText, which writes into them, and
        // initScene runs after the text is set.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_privacy_protovol);
        TextView title = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_protocolContent);
        nameView = findViewById(R.id.tv_protocolContent_name);
        dateView = findViewById(R.id.tv_protocolContent_date);
        initProtocolText();
        initScene();
    }

    @Override
    public void onExecute(Intent intent) {
        //启动反馈SDK
        feedback.begin(intent);
        // The feedback session starts before the command is dispatched; only the command string
        // key1 leads to the onEixt call on BootApplication, and other commands are ignored.
        XiriSceneUtil.onExecute(intent, sceneKey, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String onCommand) {
                if ("key1".equals(onCommand)) {
                    BootApplication.getInstance().onEixt();
                }
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here and initializing in onResume keeps the scene active only while this
        // activity is in the foreground; scene itself is created in onCreate, which runs before
        // the first onResume.
        scene.release();
    }

    //语音唤醒场景时讯飞平台调用此方法
    @Override
    public String onQuery() {
        // Returns the JSON loaded once in initScene; the field stays null until then.
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-initialized on every resume, pairing with the release in onPause.
        scene.init(this);
    }

    /**
     * For example, a resource reading Terms becomes <b><tt>Terms</tt></b><br>, which renders as a
     * bold monospace line of its own.
     */
    private String getBoldLineText(int textId) {
        return "<b><tt>" + getString(textId) + "</tt></b><br>";
    }

    /**
     * Same as getBoldLineText but without the break, so the next fragment continues on the same
     * line.
     */
    private String getBoldText(int textId) {
        return "<b><tt>" + getString(textId) + "</tt></b>";
    }
}
