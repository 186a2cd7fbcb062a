/*
 * Shows the detail page of one question bank chosen at the fifth level. It asks the server for the
 * bank's details and parses the reply into fields. It then fills the header, the stats, a
 * thumbnail and a WebView that switches between the catalog and the introduction. onCreateView
 * either starts that request or, when the fields already hold data, rebuilds the view straight
 * away; the reply handler parses and then calls initView. Buttons hand the parsed state to the
 * host activity's handler, queue an offline download in the local database, open payment or show
 * the large image.
 */
package com.tormetro.shengcaitiku.tiku.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.bean.LoginBean;
import com.tormetro.shengcaitiku.bean.OffLineTikuBean;
import com.tormetro.shengcaitiku.bean.TiKuFivethLevelBean;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.db.DownloadTikuHelper;
import com.tormetro.shengcaitiku.download.loader.DownLoadSave;
import com.tormetro.shengcaitiku.download.loader.DownLoadService;
import com.tormetro.shengcaitiku.net.NetUtils;
import com.tormetro.shengcaitiku.pay.activity.PayActivity;
import com.tormetro.shengcaitiku.store.Preferences;
import com.tormetro.shengcaitiku.tiku.activity.SeeImgActivity;
import com.tormetro.shengcaitiku.tiku.activity.TiKuActivity;
import com.tormetro.shengcaitiku.view.RemoteImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiKuFivethFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private final String tag = "TiKuFivethFragment";
	/**
	 * HTML bodies for the WebView, filled from questionList and questionInfo; they stay empty
	 * until a reply is parsed.
	 */
	private String muluStr = "";
	private String jianjieStr = "";
	private WebView contentWv;
	private TextView tikuNameTv, tikuTiliangTv, tikuDaxiaoTv, downladNumTv, priceTv;
	private RemoteImageView rImageView;

	/**
	 * Menu entries parsed from QuemMenu, each a map with keys MenuManageButtonID, flag, text,
	 * ModuleName, imgURL, tiku_id and isBuy; the list is cleared before each refill and sent to
	 * the host as a Serializable.
	 */
	private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private Handler mHandler;
	private TiKuFivethLevelBean mTiKuFivethLevelBean;
	private Context mContext;
	private View mView;
	/**
	 * questionID starts as the argument bean's id and is overwritten with the server's questionID
	 * once a reply is parsed.
	 */
	private String questionName = "", questionCount = "", sizeStr = "", questionID, questionCharge = "";
	private String questionImage = "", questionImagemax;
	/**
	 * Parsed size as a double; it falls back to 0 when the server value is not numeric.
	 */
	private double questionSize = 0;
	private String questionLoadCount = "";
	/**
	 * "1" marks the bank as bought; it stays "0" unless the reply carries a non-null isBuy.
	 */
	private String isBuy = "0";
	private Button buyBtn;
	private LoginBean bean;
	private DownloadTikuHelper dbHelper;
	private ProgressDialog pd;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a TiKuActivity, otherwise this cast throws.
		mHandler = ((TiKuActivity) getActivity()).getmHandler();
		// The arguments must carry the bean under this key, or the getId call below fails.
		mTiKuFivethLevelBean = (TiKuFivethLevelBean) getArguments()
				.getSerializable("key_tiku_five_level");
		mContext = getActivity();
		bean = Preferences.getUserInfo(mContext);
		questionID = mTiKuFivethLevelBean.getId();
		dbHelper = DownloadTikuHelper.getInstance(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tiku_fiveth_level_page, null);
		// Fields outlive the view when the fragment returns from the back stack, so a rebuilt view
		// reuses them; a fresh instance, or one whose earlier request produced nothing, has an
		// empty name and list and asks the server again.
		if(questionName.equals("")&&list.size()==0){
			requestData();			
		}else{
			initView(mView);
		}
		return mView;
	}

	/**
	 * 初始化界面显示
	 * 
	 * @param mView
	 */
	private void initView(View mView) {
		String name = mTiKuFivethLevelBean.getName();
		View topView = mView.findViewById(R.id.fiveth_top);
		ImageButton backBtn  = (ImageButton) topView.findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		TextView headerTv = (TextView) topView.findViewById(R.id.header_title);
		headerTv.setText(name);

		RadioButton rbMulu = (RadioButton) mView
				.findViewById(R.id.tiku_fiveth_rb_mulu);
		RadioButton rbJianjie = (RadioButton) mView
				.findViewById(R.id.tiku_fiveth_rb_jianjie);
		// The check is set before the listeners are attached, so onCheckedChanged does not fire
		// here and the catalog is loaded explicitly further down.
		rbMulu.setChecked(true);
		rbMulu.setOnCheckedChangeListener(this);
		rbJianjie.setOnCheckedChangeListener(this);

		tikuNameTv = (TextView) mView
				.findViewById(R.id.tiku_fiveth_name_tv);
		tikuTiliangTv = (TextView) mView
				.findViewById(R.id.tiku_fiveth_tiliang);
		tikuDaxiaoTv = (TextView) mView
				.findViewById(R.id.tiku_fiveth_daxiao);
		downladNumTv = (TextView) mView
				.findViewById(R.id.download_num);
		priceTv = (TextView) mView
				.findViewById(R.id.tiku_fiveth_price);
		rImageView = (RemoteImageView) mView
				.findViewById(R.id.tiku_fiveth_img);
		rImageView.setOnClickListener(this);
		contentWv = (WebView) mView
				.findViewById(R.id.tiku_fiveth_wv_content);
		contentWv.getSettings().setDefaultTextEncodingName("UTF-8");
		contentWv.setFocusable(false);
		Button freeWorkBtn = (Button) mView
				.findViewById(R.id.tiku_fiveth_btn_free);
		freeWorkBtn.setOnClickListener(this);
		Button freeDownLoadBtn = (Button) mView
				.findViewById(R.id.tiku_fiveth_btn_freeload);
		freeDownLoadBtn.setOnClickListener(this);
		buyBtn = (Button) mView.findViewById(R.id.tiku_fiveth_btn_buy);
		buyBtn.setOnClickListener(this);

		tikuNameTv.setText(questionName);
		tikuTiliangTv.setText(questionCount + "题");
		// sizeStr already has two decimals, e.g. 3.456 is shown as "3.46M".
		tikuDaxiaoTv.setText(sizeStr + "M");
		downladNumTv.setText(questionLoadCount + "次");
		priceTv.setText("￥" + questionCharge);
		// Without an image name a placeholder picture is loaded instead of the thumbnail path.
		if (questionImage != null && !questionImage.equals("")) {
			rImageView
			.setImageUrl("http://admintk.quizbank.example/upload/SmallPic/"+questionImage);
		} else {
			rImageView
			.setImageUrl("http://tk.quizbank.example/Images/nopic.gif");
		}
		// Matches the catalog button checked above.
		contentWv.loadData(muluStr, "text/html; charset=UTF-8", null);
		if(isBuy.equals("1")){
			buyBtn.setText("已购买");
		}else{
			buyBtn.setText("立即购买");
		}
	}

	private void requestData(){
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Loading...");
		pd.show();
		String url = "http://203.0.113.10:8060/sctk/index.php/Admin/Question/getQuestion";
		String[]key,value;
		// A non-null load status means a user is logged in, so user_id is added and the server can
		// report isBuy for that user.
		if(Preferences.getLoadStatus(mContext)==null){
			key = new String[]{"id"};
			value = new String[]{questionID};
		}else{
			key = new String[]{"id", "user_id"};
			value = new String[]{questionID, bean.getUserID()};
		}
		// NetUtils delivers the reply to httpHandler.
		NetUtils.getData(httpHandler, url, key, value);
	}
	/**
	 * On a reply it parses the content when there is some, otherwise it only closes the dialog;
	 * either way it rebuilds the views, so a failed request shows the empty defaults.
	 */
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			String webContent = NetUtils.getWebContent(msg);
			if(webContent!=null){
				getJsonData(webContent);
			}else{
				pd.dismiss();
			}
			initView(mView);
		};
	};
	/**
	 * A reply needs status and info; status 1 fills the fields from data, any other status shows
	 * info as a toast. A missing key throws JSONException, which shows a parse-error toast, and
	 * fields assigned before that point keep their new values.
	 */
	private void getJsonData(String webContent) {
		try {
			JSONObject jo = new JSONObject(webContent);
			int status = jo.getInt("status");
			String info = jo.getString("info");
			if(status==1){
				// data is read as a string and parsed again as its own object.
				String data = jo.getString("data");
				JSONObject dataJo = new JSONObject(data);
				
				questionID = dataJo.getString("questionID");
				questionName =  dataJo.getString("questionName");
				questionCount =  dataJo.getString("questionCount");
				String questionSizeStr =  dataJo.getString("questionSize");
				try {
					questionSize = Double.parseDouble(questionSizeStr);
				} catch (NumberFormatException e) {
					questionSize = 0;
					e.printStackTrace();
				}
				// With the pattern "#.00", 12.5 becomes "12.50" and 0 becomes ".00".
				DecimalFormat df = new DecimalFormat("#.00");
				sizeStr = df.format(questionSize);
				questionLoadCount =  dataJo.getString("questionLoadCount");
				questionCharge =  dataJo.getString("questionCharge");
				questionImage =  dataJo.getString("questionImage");
				questionImagemax =  dataJo.getString("questionImagemax");
				muluStr = dataJo.getString("questionList");
				jianjieStr = dataJo.getString("questionInfo");
				if(!dataJo.isNull("isBuy")){
					isBuy = dataJo.getString("isBuy");
					// Also stored in the shared Constants field so other screens can read the
					// purchase state.
					Constants.onLineIsBuy = isBuy;
				}

				JSONArray menus = dataJo.getJSONArray("QuemMenu");
				list.clear();
				for (int i = 0; i < menus.length(); i++) {
					JSONObject jsonObject = (JSONObject) menus.opt(i);
					HashMap<String, String> map = new HashMap<String, String>();

					String mmbId = jsonObject.getString("MenuManageButtonID");
					String flag = jsonObject.getString("flag");
					String name = jsonObject.getString("name");
					String imgURL = jsonObject.getString("imgURL");
					String ModuleName = jsonObject.getString("ModuleName");
					map.put("MenuManageButtonID", mmbId);
					map.put("flag", flag);
					map.put("text", name);
					map.put("ModuleName", ModuleName);
					map.put("imgURL", imgURL);
					
					// tiku_id is the argument bean's id, not the questionID returned by the
					// server.
					map.put("tiku_id", mTiKuFivethLevelBean.getId());
					// Every entry carries the purchase flag parsed above.
					map.put("isBuy", isBuy);
					
					Log.i(tag, "flag : " + flag);
					Log.i(tag, "name : " + name);
					list.add(map);
				}
			}else{
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
			}
			
		} catch (JSONException e) {
			Toast.makeText(mContext, "数据解析错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		pd.dismiss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pd.dismiss();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId==R.id.header_back){
			// Returns to the previous level held on the back stack.
			getActivity().getSupportFragmentManager().popBackStack();
		}else if (vId==R.id.tiku_fiveth_btn_free) {
			// Packs the current state and menu list into a message with code 1000000 for the host
			// activity's handler to act on.
			Message msg = new Message();
			msg.what = 1000000;
			Bundle bundle = new Bundle();
			bundle.putString("key_tiku_six_level_qname", questionName);
			bundle.putSerializable("key_tiku_six_level", list);
			bundle.putString("questionID", questionID);
			bundle.putString("questionName", questionName);
			bundle.putString("questionCount", questionCount);
			// Sends the raw double as text, e.g. "3.456", not the two-decimal sizeStr.
			bundle.putString("questionSize",String.valueOf(questionSize));
			bundle.putString("isBuy",isBuy);
			bundle.putString("questionCharge",questionCharge);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
		} else if (vId==R.id.tiku_fiveth_btn_freeload) {//下载
			// Downloads require mounted external storage.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getActivity(), "未安装SD卡", Toast.LENGTH_LONG).show();
			}else {
					int targetTiku = dbHelper.getTargetTiku(questionID);
					if(targetTiku==0){ //没有下载该题库
						// The notice is shown before the row is written, and whether the download
						// starts now or waits is chosen just after.
						new AlertDialog.Builder(getActivity())
						.setTitle("下载题库")
						.setMessage("题库下载中，您可以在我的下载中查看下载进度！")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create().show();
						OffLineTikuBean tBean = new OffLineTikuBean();
						int dowloadCount = dbHelper.getDownloadCount();
						// 无其他下载任务时立即开始，否则先置为等待状态
						if(dowloadCount==0){
							tBean.setDownloadState(String.valueOf(1));
						}else{
							tBean.setDownloadState(String.valueOf(2));
						}
						tBean.setQuestionID(questionID);
						tBean.setQuestionName(questionName);
						tBean.setQuestionCount(questionCount);
						tBean.setPrice(questionCharge);
						tBean.setQuestionSize(String.valueOf(questionSize));
						tBean.setIsBuy(isBuy);
						// The user id is attached only when someone is logged in.
						if(Preferences.getLoadStatus(mContext)!=null){
							LoginBean bean = Preferences.getUserInfo(mContext);
							tBean.setUserID(bean.getUserID());
						}
						// The row is inserted before the service is told, so the new task is
						// recorded even when it only waits.
						dbHelper.insertTiku(tBean);
						// Only state 1 registers the bean with DownLoadService under its
						// questionID and broadcasts the begin action; a waiting row is left in the
						// database.
						if(tBean.getDownloadState().equals(String.valueOf(1))){							
							DownLoadService.setmDownload(tBean.getQuestionID(),tBean);
							Intent intent = new Intent();
							intent.setAction(DownLoadSave.MESSAGE_BEGIN_DOWNLOAD);
							mContext.sendBroadcast(intent);
						}
					}else {
						Toast.makeText(getActivity(), "该题库已经下载了！", Toast.LENGTH_SHORT).show();
					}	
			}
					
		} else if (vId==R.id.tiku_fiveth_btn_buy) {
			// Only "0" opens payment, passing the argument bean's id and the parsed price; any
			// other value shows the already-bought toast.
			if(isBuy.equals("0")){				
				Intent intent = new Intent(getActivity(), PayActivity.class);
				intent.putExtra("tikuId", mTiKuFivethLevelBean.getId());
				intent.putExtra("price", questionCharge);
				intent.putExtra("questionName", questionName);
				intent.putExtra("questionCount", questionCount);
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "该题库以购买！", Toast.LENGTH_SHORT).show();
			}
		} else if (vId==R.id.tiku_fiveth_img) {//展示大图
			Intent intent = new Intent(mContext,SeeImgActivity.class);
			// Without a large-image name a placeholder is shown.
			if(questionImagemax==null||questionImagemax.equals("")){
				intent.putExtra("path", "http://tk.quizbank.example/Images/nopic_big.gif");
			}else{
				intent.putExtra("path", "http://admintk.quizbank.example/upload/BigPic/"+questionImagemax);
			}			
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The callback fires for both the newly checked and the unchecked button, so only the
		// checked one reloads the WebView.
		if (isChecked) {
			int btnViewId = buttonView.getId();
			if (btnViewId==R.id.tiku_fiveth_rb_mulu) {
				contentWv.loadData(muluStr, "text/html; charset=UTF-8", null);
			} else if (btnViewId==R.id.tiku_fiveth_rb_jianjie) {
				contentWv.loadData(jianjieStr, "text/html; charset=UTF-8", null);
			}

		}
	}

}
