/*
 * Backs a list of blood sugar readings, groups the rows by day and colors each value against a
 * before-meal or after-meal range. Data comes in through setDataAndSaveLocal or
 * setDataNotSaveLocal. Every notifyDataSetChanged first recomputes which rows carry a day header,
 * and getView then reads those flags. showChoiceDelete shows per-row checkboxes whose state is
 * written into each bean; startDelete collects the checked beans and either caches their ids when
 * offline or posts them to the server. getSectionForPosition and getPositionForSection map between
 * rows and the same day labels the headers use.
 */
package solrorix.com.ble.bloodglucosemeter.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DeleteMutilBloodSugarData;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DeleteMutilResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetRecordParamBean;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.TimeUntil;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class ListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so removals made by startDelete also change the caller's
	 * list. Null until a setter runs, and getCount reports 0 until then.
	 */
	private List<GetRecordParamBean> recordParamBeenList;
	private Context context;
	/**
	 * When true, getView shows each row's checkbox; it is set only through showChoiceDelete.
	 */
	private boolean isDelte;
	/**
	 * May be null; every call site checks it before calling deleteFinnish.
	 */
	private final OnDeleteFinnishListener listenter;

	public ListAdapter(Context context, OnDeleteFinnishListener listener) {
		this.context = context;
		this.listenter = listener;
	}

	@Override
	public int getCount() {
		return recordParamBeenList == null ? 0 : recordParamBeenList.size();
	}

	@Override
	public GetRecordParamBean getItem(int position) {
		// Position must be below getCount; there is no bounds or null check here.
		return recordParamBeenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Redraws through the overridden notifyDataSetChanged, so the header flags are recomputed as
	 * well.
	 */
	public void showChoiceDelete(boolean show) {
		isDelte = show;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		//处理是否显示日期
		if (this.recordParamBeenList != null) {
			// Holds the day labels seen so far; a row gets a header flag only when its label is
			// new. Tracing days A, A, B, A: nameList starts with A, so the only flag set is the
			// one on the B row.
			ArrayList<String> nameList = new ArrayList<String>();
			if (recordParamBeenList.size() > 0) {
				nameList.add(getTime(recordParamBeenList.get(0)
						.getDatetime()));
				// The loop's first pass clears this flag again, because its label is already in
				// nameList; the header at position 0 comes from getView instead.
				recordParamBeenList.get(0).setShowDate(true);
			}

			for (int i = 0; i < recordParamBeenList.size(); i++) {
				GetRecordParamBean getRecordParamBean = recordParamBeenList.get(i);
				// Each flag is reset before it is tested, so a value from an earlier pass never
				// survives.
				getRecordParamBean.setShowDate(false);
				long datetime = getRecordParamBean
						.getDatetime();
				String time = getTime(datetime);
				if (!nameList.contains(time)) {
					nameList.add(time);
					getRecordParamBean.setShowDate(true);
				}

			}
		}
		// Runs after the flags are recomputed, so views drawn by the base call read fresh values.
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GetRecordParamBean getRecordParamBean = recordParamBeenList
				.get(position);
		final long datetime = getRecordParamBean.getDatetime();
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_have_ta, parent, false);
			viewHolder = new ViewHolder(convertView);
		}
		// The ViewHolder constructor stores itself as the tag, so this read works for both new and
		// recycled views.
		viewHolder = (ViewHolder) convertView.getTag();

		if (getRecordParamBean.isShowDate()) {
			viewHolder.tv_tag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_tag.setVisibility(View.GONE);
		}

		// Position 0 always gets a header, whatever its flag says.
		if (position == 0) {
			viewHolder.tv_tag.setVisibility(View.VISIBLE);
		}

		viewHolder.tv_tag.setText(getTime(datetime));

		// Sign 0 means before meal; any other value takes the after-meal text and color, matching
		// the ranges in judgmentBloodsugarLevel.
		viewHolder.tv_before.setText(getRecordParamBean.getSign() == 0 ? context
				.getString(R.string.before_meal) : context
				.getString(R.string.after_meal));
		viewHolder.tv_before.setTextColor(getRecordParamBean.getSign() == 0 ? context
				.getResources().getColor(R.color.gloucose_before_normal)
				: context.getResources().getColor(R.color.tab_active));
		viewHolder.tv_time.setText(getTestTime(datetime));
		viewHolder.tv_value.setText(getRecordParamBean.getBloodsugar());
		String bloodsugar = getRecordParamBean
				.getBloodsugar();
		// The stored string must parse as a float; otherwise Float.valueOf throws
		// NumberFormatException.
		float test_value = Float.valueOf(bloodsugar);
		judgmentBloodsugarLevel(position, viewHolder, test_value);
		viewHolder.checkBox.setVisibility(isDelte ? View.VISIBLE
				: View.INVISIBLE);

		// The new listener is attached before setChecked, so the change that setChecked fires is
		// written to this row's bean and not to the bean a recycled view showed before.
		viewHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						getRecordParamBean.setSeleted(isChecked);
					}
				});
		viewHolder.checkBox.setChecked(getRecordParamBean.isSeleted());
		return convertView;
	}

	/**
	 * Before a meal (sign 0) the normal range is 3.8 to 6.1 inclusive, otherwise it is 4.4 to 7.8
	 * inclusive. Values below the range are low and values above it are high, and each case sets
	 * both the value color and the status text and color. For example, 7.0 is high before a meal
	 * but normal after one, and 4.0 is normal before a meal but low after one.
	 */
	private void judgmentBloodsugarLevel(int position, ViewHolder viewHolder, float test_value) {
		if (recordParamBeenList.get(position).getSign() == 0) {
			if (test_value >= 3.8f && test_value <= 6.1) {
				viewHolder.tv_value
						.setTextColor(context
								.getResources().getColor(R.color.tab_active));
				viewHolder.tv_normal.setText(context
						.getString(R.string.adapter_glucose_normal));
				viewHolder.tv_normal
						.setTextColor(context
								.getResources()
								.getColor(R.color.tab_active));
			} else if (test_value < 3.8f) {
				viewHolder.tv_normal.setText(context
						.getString(R.string.adapter_glucose_low));
				viewHolder.tv_value
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_low));
				viewHolder.tv_normal
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_low));
			} else if (test_value > 6.1) {
				viewHolder.tv_normal.setText(context.getResources()
						.getString(R.string.adapter_glucose_high));
				viewHolder.tv_value
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_high));
				viewHolder.tv_normal
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_high));
			}
		} else {
			if (test_value >= 4.4 && test_value <= 7.8f) {
				viewHolder.tv_normal.setText(context
						.getString(R.string.adapter_glucose_normal));
				viewHolder.tv_value
						.setTextColor(context
								.getResources().getColor(R.color.tab_active));
				viewHolder.tv_normal
						.setTextColor(context
								.getResources()
								.getColor(R.color.tab_active));
			} else if (test_value < 4.4) {
				viewHolder.tv_normal.setText(context
						.getString(R.string.adapter_glucose_low));
				viewHolder.tv_value
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_low));
				viewHolder.tv_normal
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_low));
			} else if (test_value > 7.8f) {
				viewHolder.tv_value
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_high));
				viewHolder.tv_normal
						.setTextColor(context
								.getResources()
								.getColor(R.color.gloucose_high));
				viewHolder.tv_normal.setText(context.getResources()
						.getString(R.string.adapter_glucose_high));
			}
		}
	}

	/**
	 * Returns the row's day label, the same string the headers use and getPositionForSection
	 * accepts.
	 */
	public String getSectionForPosition(int position) {
		GetRecordParamBean getRecordParamBean = recordParamBeenList
				.get(position);
		long datetime = getRecordParamBean.getDatetime();
		String time = getTime(datetime);
		return time;
	}

	/**
	 * Selection comes from the bean flags set by the checkboxes. The list keeps those beans so the
	 * same ones can be removed once the delete is accepted or cached.
	 */
	public void startDelete() {
		final DeleteMutilBloodSugarData deleteMutill = new DeleteMutilBloodSugarData();
		List<DeleteMutilBloodSugarData.ParamsBean> deleteParams = new ArrayList<DeleteMutilBloodSugarData.ParamsBean>();
		List<GetRecordParamBean> list = new ArrayList<GetRecordParamBean>();
		for (GetRecordParamBean getRecordParamBean : recordParamBeenList) {
			if (getRecordParamBean.isSeleted()) {
				DeleteMutilBloodSugarData.ParamsBean paramsBean = new DeleteMutilBloodSugarData.ParamsBean();
				paramsBean.setId(String.valueOf(getRecordParamBean.getId()));
				deleteParams.add(paramsBean);
				list.add(getRecordParamBean);
			}
		}

		// With nothing checked, only a toast is shown and nothing is sent or cached.
		if (deleteParams.size() == 0) {
			Toast.makeText(context, context.getString(R.string.please_choose_one_record),
					Toast.LENGTH_SHORT).show();
			return;
		}
		deleteMutill.setAction("delete_bloodsugar_muilt");
		deleteMutill.setParams(deleteParams);

		// Offline, the checked records leave the list at once, the ids are appended to the pending
		// batch kept under "delete.data" and "no.network.delete.data" is set. The caller is told the
		// delete succeeded straight away.
		if (!Tools.isNetworkConnected(context)) {
			recordParamBeenList.removeAll(list);
			// 无网络时先缓存待删除的记录，与已缓存的记录合并
			DeleteMutilBloodSugarData cached = (DeleteMutilBloodSugarData) PreferenceUtils.getObjectFromShare(context, "delete.data");
			// With no earlier batch, the new request is stored as it is. Otherwise its ids are
			// appended to the cached params and the merged object is saved, so repeated offline
			// deletes accumulate, duplicates included.
			if (cached == null) {
				PreferenceUtils.setObjectToShare(context, deleteMutill, "delete.data");
			} else {
				List<DeleteMutilBloodSugarData.ParamsBean> params = cached.getParams();
				params.addAll(deleteMutill.getParams());
				PreferenceUtils.setObjectToShare(context, cached, "delete.data");
			}
			PreferenceUtils.setPrefBoolean(context, "no.network.delete.data", true);
			EventBus.getDefault().post(true, "DELETE_RECORD_SUCCESS");
			if (listenter != null){
				// The adapter does not refresh itself here; the shortened list is handed to the
				// listener, and the online branch does the same.
				listenter.deleteFinnish(recordParamBeenList);
			}
			Toast.makeText(context, context.getString(R.string.adapter_delete_ok), Toast.LENGTH_SHORT).show();
			Logger.e("缓存删除数据成功");
			return;
		}

		// The request runs through OkHttpUtil's observable, and results arrive on the main thread,
		// where the toasts and list changes below take place.
		OkHttpUtil
				.getInstance()
				.postRequestByRX(deleteMutill,
						DeleteMutilResult.class)
				.observeOn(AndroidSchedulers.mainThread())
				//在主线程中执行
				.subscribe(
						new Subscriber() {

							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(
									Throwable e) {
								// On failure the checked rows and their selected flags stay in
								// place, so the delete can be started again.
								Logger.e("onError " + e.getMessage());
								Toast.makeText(context, context.getString(R.string.adapter_delete_error), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onNext(
									Object object) {
								DeleteMutilResult result = ((DeleteMutilResult) object);
								// Only an error code of 0 removes the checked records, notifies
								// the listener and posts the success event. Any other code, like
								// a failed request, keeps them and shows a failure toast.
								if (result.getError() == 0) {
									recordParamBeenList.removeAll(list);
									if (listenter != null){
										listenter.deleteFinnish(recordParamBeenList);
									}
									EventBus.getDefault().post(true, "DELETE_RECORD_SUCCESS");
									Toast.makeText(context, context.getString(R.string.adapter_delete_ok), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, context.getString(R.string.adapter_delete_error), Toast.LENGTH_SHORT).show();
								}
							}
						});
	}

	/**
	 * Scans linearly and returns the first row whose day label equals time, or -1 when none does.
	 * Because labels come from getTime, the argument must have been built under the same locale.
	 */
	public int getPositionForSection(String time) {
		for (int i = 0; i < getCount(); i++) {
			GetRecordParamBean getRecordParamBean = recordParamBeenList
					.get(i);
			long sortStr = getRecordParamBean.getDatetime();
			String times = getTime(sortStr);
			if (times.equals(time)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the day label used for headers and for section lookup. When the language code
	 * contains "zh", the parts are joined with the year, month and day string resources; otherwise
	 * the label reads yyyy-MM-dd. Labels depend on the current locale, so a label kept across a
	 * locale change no longer matches.
	 */
	private String getTime(long datetime) {
		Configuration config = context.getResources()
				.getConfiguration();
		Locale loc = config.locale;
		String la = loc.getLanguage();
		String time = "";
		String time_year = TimeUntil.convertTotime(datetime, "yyyy");
		String time_month = TimeUntil.convertTotime(datetime, "MM");
		String time_day = TimeUntil.convertTotime(datetime, "dd");

		if (la.contains("zh")) {
			time = time_year + context.getString(R.string.year) + time_month
					+ context.getString(R.string.month) + time_day
					+ context.getString(R.string.day);
		} else {
			time = time_year + "-" + time_month + "-" + time_day;
		}
		return time;
	}

	/**
	 * Formats with the "HH:mm" pattern through TimeUntil, giving a 24-hour hour and minute for the
	 * row's time column.
	 */
	public String getTestTime(long dateTime) {
		String data = TimeUntil.convertTotime(dateTime, "HH:mm");
		return data;
	}


	/**
	 * Built once per inflated row; its constructor attaches it to the view as the tag.
	 */
	private class ViewHolder {
		TextView tv_before, tv_time, tv_normal, tv_value, tv_tag;
		FrameLayout list_item_normal_container, list_title_container;
		CheckBox checkBox;

		public ViewHolder(View convertView) {
			tv_before = (TextView) convertView
					.findViewById(R.id.list_item_before);
			tv_time = (TextView) convertView
					.findViewById(R.id.list_item_gloucose_time);
			tv_normal = (TextView) convertView
					.findViewById(R.id.list_item_gloucose_normal);
			tv_value = (TextView) convertView
					.findViewById(R.id.list_item_gloucose_value);
			checkBox = (CheckBox) convertView
					.findViewById(R.id.list_item_delte_cb);
			tv_tag = (TextView) convertView.findViewById(R.id.list_item_tag);
			list_title_container = (FrameLayout) convertView
					.findViewById(R.id.list_item_title_container);
			list_item_normal_container = (FrameLayout) convertView
					.findViewById(R.id.list_item_normal_container);
			convertView.setTag(this);
		}
	}

	/**
	 * 设置数据集合并保存到本地
	 *
	 * @param list
	 */
	public void setDataAndSaveLocal(List<GetRecordParamBean> list) {
		// The list is written as JSON under "history.clucose" before the adapter adopts it, so the
		// saved copy is a snapshot from this call that later removals by startDelete do not
		// update.
		Gson gson = new Gson();
		String json = gson.toJson(list);
		PreferenceUtils.setPrefString(context, "history.clucose", json);
		this.recordParamBeenList = list;
		notifyDataSetChanged();
	}

	/**
	 * 设置数据集合，不保存到本地
	 *
	 * @param list
	 */
	public void setDataNotSaveLocal(List<GetRecordParamBean> list) {
		// Same as setDataAndSaveLocal, but without the write to preferences.
		this.recordParamBeenList = list;
		notifyDataSetChanged();
	}


	/**
	 * Called after the deleted rows are removed, both online and offline, with the same list
	 * instance the adapter holds.
	 */
	public interface OnDeleteFinnishListener {
		//删除完成之后，将当前的数据集合传进去
		void deleteFinnish(List<GetRecordParamBean> recordParamBeenList);
	}
}
