/*
 * Shows family members with their avatar, name, and the time and value of their last blood sugar
 * reading, and handles deleting a member. The edit and delete buttons in each row are tagged with
 * the row position. An edit click goes to the listener the caller supplies, while the shared
 * deleteListener asks for confirmation in a dialog and then calls deleteMember. On a successful
 * server reply, deleteMember clears the member's readings from the local database and drops its
 * rows. changeAdapterData swaps in a new list and, when that list is empty, resets the stored
 * selected-member preferences.
 */
package solrorix.com.ble.bloodglucosemeter.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DeleteMember;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetMemberGluocose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GloucoseInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.util.BitMapTools;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.widget.GlideCircleTransform;

public class MemberManagerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, and deleteMember removes from this same list, so the caller's list
     * shrinks too. May be null, in which case getCount returns 0.
     */
    private List<MemberListParam> gloucoseInfoList;
    /**
     * Optional; when null, getView attaches no listener to the edit buttons.
     */
    private View.OnClickListener editListener;

    //删除点击事件
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in getView. The member at that position is
            // captured here, and its id picks the rows to remove when the deletion succeeds.
            final MemberListParam member = gloucoseInfoList.get((int) v.getTag());
            // OK dismisses the dialog and passes the member id to deleteMember; Cancel only
            // dismisses it. Because the member is captured at click time, the id cannot change if
            // the list shifts while the dialog is open.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.delete_member)
                    + member.getName() + " ?").setPositiveButton(context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteMember(member.getMemberid());
                        }
                    }).setNegativeButton(context.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    };


    public MemberManagerAdapter(List<MemberListParam> gloucoseInfoList,
                                Context context, View.OnClickListener onClickListener) {
        this.gloucoseInfoList = gloucoseInfoList;
        this.context = context;
        this.editListener = onClickListener;
    }

    /**
     * Adopts the new list by reference and redraws before any preference changes.
     */
    public void changeAdapterData(List<MemberListParam> gloucoseInfos) {
        this.gloucoseInfoList = gloucoseInfos;
        this.notifyDataSetChanged();
        // With no members left, the selection stored in preferences is reset to id -1 and empty
        // name and icon strings.
        if (gloucoseInfos == null || gloucoseInfos.size() == 0) {
            PreferenceUtils.setPrefInt(context, "select_member_id", -1);
            PreferenceUtils.setPrefString(context, "select_member_name", "");
            PreferenceUtils.setPrefString(context, "select_member_user_icon", "");
        }

    }

    @Override
    public int getCount() {
        return gloucoseInfoList == null ? 0 : gloucoseInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return gloucoseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is inflated only when the list view has none to recycle; the holder built here is
        // kept as the view's tag and read back in the else branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_member, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.member_list_item_profile);
            viewHolder.textView_name = (TextView) convertView.findViewById(R.id.member_list_item_tv_name);
            viewHolder.textView_before = (TextView) convertView.findViewById(R.id.member_list_item_tv_befor_meal);
            viewHolder.textView_normal = (TextView) convertView.findViewById(R.id.member_list_item_tv_gloucose_normal);
            viewHolder.textView_value = (TextView) convertView.findViewById(R.id.member_list_item_tv_gloucose_value);
            viewHolder.imageButton_delete = (ImageButton) convertView.findViewById(R.id.member_list_item_btn_delete);
            viewHolder.imageButton_edit = (ImageButton) convertView.findViewById(R.id.member_list_item_btn_edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is stored as a hex string and decoded to bytes before loading. An empty value
        // skips loading and shows the default head.
        if (!TextUtils.isEmpty(gloucoseInfoList.get(position).getAvatar())) {
            Glide.with(context).load(BitMapTools.hexStringToBytes(gloucoseInfoList.get(position).getAvatar())).
                    transform(new GlideCircleTransform(context)).into(viewHolder.imageView);
        } else {
            // Clearing first cancels any load still pending on a recycled view, so an earlier
            // member's avatar cannot replace the default head set next.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.mipmap.head_a);
        }
        viewHolder.textView_name.setText(gloucoseInfoList.get(position).getName());
        GetMemberGluocose getInfo = new GetMemberGluocose();
        getInfo.setAction("get_last_bloodsugar");
        GetMemberGluocose.ParamsBean param = new GetMemberGluocose.ParamsBean();
        param.setMemberid(Integer.valueOf(gloucoseInfoList.get(position).getMemberid()));
        getInfo.setParams(param);
        // Without a last reading, both the time and value fields show the none string.
        if (gloucoseInfoList.get(position).getMemberGloucoseParam() != null) {
            try {
                // The datetime string counts seconds and is multiplied by 1000 into milliseconds
                // before formatting with a Chinese year-month-day hour-minute-second pattern. Only
                // ParseException is caught here, so the string must be a decimal number for
                // Long.parseLong.
                String s = longToString(Long.parseLong(gloucoseInfoList.get(position).getMemberGloucoseParam().getDatetime()) * 1000, "yyyy年MM月dd日 HH时mm分ss秒");
                viewHolder.textView_before.setText(s);
            } catch (ParseException e) {
                viewHolder.textView_before.setText("时间错了");
            }
            viewHolder.textView_value.setText(gloucoseInfoList.get(position)
                    .getMemberGloucoseParam().getBloodsugar());
        } else {
            viewHolder.textView_before.setText(R.string.none);
            viewHolder.textView_value.setText(R.string.none);
        }
        // Position tags let the single shared deleteListener, and the caller's edit listener, find
        // the member for the clicked row.
        viewHolder.imageButton_edit.setTag(position);
        viewHolder.imageButton_delete.setTag(position);
        if (editListener != null) {
            viewHolder.imageButton_edit.setOnClickListener(editListener);
        }
        viewHolder.imageButton_delete.setOnClickListener(deleteListener);
        return convertView;
    }


    /**
     * On success the member's local readings are deleted, then the rows with its id are removed
     * and the list refreshed. Any other error code shows a failure toast, and a failed request does
     * nothing.
     */
    private void deleteMember(final String memberid) {
        DeleteMember delete = new DeleteMember();
        DeleteMember.ParamsBean param = new DeleteMember.ParamsBean();
        delete.setAction("delete_member");
        param.setMemberid(memberid);
        delete.setParams(param);
        OkHttpUtil
                .getInstance()
                .postRequestByRX(delete,
                        MemberGloucose.class)
                .observeOn(AndroidSchedulers.mainThread())
                        //在主线程中执行
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(Object object) {
                        MemberGloucose member = (MemberGloucose) object;
                        // An error code of 0 counts as success, and the success toast is shown
                        // before the local cleanup.
                        if (member.getError() == 0) {
                            Toast.makeText(context,
                                    context.getString(R.string.delete_success),
                                    Toast.LENGTH_SHORT).show();
                            // Uses LitePal to remove every locally stored reading whose memberid
                            // column equals the deleted id.
                            DataSupport.deleteAll(GloucoseInfo.class,
                                    "memberid=?",
                                    memberid);
                            // Walks backwards so that removing index i does not shift the indices
                            // still to be visited. Every row with a matching id is removed, not
                            // just the first: with size 3 and matches at 0 and 2, index 2 goes
                            // first, then 0.
                            for (int i = gloucoseInfoList.size() - 1; i >= 0; i--) {
                                if (TextUtils.equals(gloucoseInfoList.get(i).getMemberid(), memberid)) {
                                    gloucoseInfoList.remove(i);
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context,
                                    context.getString(R.string.delete_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Plain holder, filled once per inflated row in getView and stored as the view's tag.
     */
    private class ViewHolder {
        TextView textView_name, textView_before, textView_normal, textView_value;
        ImageView imageView;
        ImageButton imageButton_delete, imageButton_edit;
    }

    /**
     * long类型转换为Date类型
     *
     * @param currentTime    要转换的long类型的时间
     * @param formatType     要转换的时间格式
     * @throws ParseException
     */
    public Date longToDate(long currentTime, String formatType)
            throws ParseException {
        // Round-trips through text with the same pattern, which drops any field the pattern lacks.
        // With "yyyy-MM-dd", for example, the time of day comes back as midnight in the default
        // time zone.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
        Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
        return date;
    }

    /**
     * date类型转换为String类型 formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日
     * HH时mm分ss秒 data Date类型的时间
     */
    public static String dateToString(Date data, String formatType) {
        // Builds a new SimpleDateFormat on each call, using the default locale and time zone, so
        // no formatter instance is shared between calls.
        return new SimpleDateFormat(formatType).format(data);
    }

    /**
     * long转换为String类型
     *
     * @throws ParseException 转换异常
     */
    public String longToString(long currentTime, String formatType)
            throws ParseException {
        // Formats, parses, then formats again; the result equals formatting currentTime directly
        // whenever the pattern can parse back what it prints, as the pattern used in getView can.
        Date date = longToDate(currentTime, formatType); // long类型转成Date类型
        String strTime = dateToString(date, formatType); // date类型转成String
        return strTime;
    }

    /**
     * String类型转换为date类型 formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日HH时mm分ss秒
     * strTime的时间格式必须要与formatType的时间格式相同
     *
     * @throws ParseException
     */
    public Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Parsing is lenient by default and throws ParseException when the start of strTime does
        // not match formatType; any text after a matched prefix is ignored.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        date = formatter.parse(strTime);
        return date;
    }
}
