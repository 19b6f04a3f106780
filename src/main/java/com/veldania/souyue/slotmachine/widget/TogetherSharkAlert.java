package com.veldania.souyue.slotmachine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.slotmachine.dao.TigerInfo;
import com.veldania.souyue.slotmachine.util.SlotMachineUtil;

import java.util.List;

/**
 * The "won together" alert: the people who hit the same lucky draw (the user first), the coins
 * each got, and a button to share it.
 */
public class TogetherSharkAlert extends SlotDialog {

    private TigerInfo tigerInfo;

    public TogetherSharkAlert(Context context) {
        super(context, R.style.dialog_alert);
    }

    public TigerInfo getTigerInfo() {
        return tigerInfo;
    }

    public void startShow(TigerInfo info, View.OnClickListener onShare) {
        tigerInfo = info;
        setContentView(R.layout.tg_twobtn_alert);
        List<TigerInfo.SameLotteryFriend> friends = info.getSamelotteryFriends();
        ((TextView) findViewById(R.id.tg_alert_title)).setText(info.title);
        ((TextView) findViewById(R.id.tg_alert_msg)).setText(info.msg);
        ViewGroup list = (ViewGroup) findViewById(R.id.tg_alert_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        AQuery aq = new AQuery(getContext());
        if (friends != null) {
            for (TigerInfo.SameLotteryFriend f : friends) {
                View row = inflater.inflate(R.layout.tg_together_shark_item, list, false);
                aq.id((ImageView) row.findViewById(R.id.tg_shark_head)).image(f.image_url, true, true);
                ((TextView) row.findViewById(R.id.tg_shark_name)).setText(f.nick_name);
                ((TextView) row.findViewById(R.id.tg_shark_coins)).setText(
                        getContext().getString(R.string.tg_shark_coins, f.zsbNum, f.distance));
                list.addView(row);
            }
        }
        findViewById(R.id.tg_alert_leftbtn).setOnClickListener(onShare);
        findViewById(R.id.tg_alert_rightbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    @Override
    public void show() {
        super.show();
        SlotMachineUtil.addDialog(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SlotMachineUtil.removeDialog(this);
    }

    @Override
    public String getContentText() {
        return tigerInfo == null ? null : tigerInfo.msg;
    }
}
