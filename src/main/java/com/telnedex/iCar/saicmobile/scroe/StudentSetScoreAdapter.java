/*
 * Feeds a list widget one read-only row per check item, pairing the item name with the score
 * string at the same index in scoreList. getCount uses listCheckItems alone, so scoreList must
 * hold at least as many entries or getView throws IndexOutOfBoundsException. Rows are recycled
 * through a ViewHolder stored in each row view's tag.
 */
package com.telnedex.iCar.saicmobile.scroe;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetCheckItems;

import java.util.ArrayList;
import java.util.List;

public class StudentSetScoreAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this empty list, so passing null makes getCount throw
	 * NullPointerException.
	 */
	private List<ResGetCheckItems> listCheckItems = new ArrayList<ResGetCheckItems>();
	
	private List<String> scoreList;
	
	private Context context;
	
    private Gson gson = new Gson();
	
	public StudentSetScoreAdapter(Context context,List<String> scoreList,List<ResGetCheckItems> listCheckItems) {
		super();
		this.context = context;
		this.scoreList = scoreList;
		this.listCheckItems = listCheckItems;
	}

	@Override
	public int getCount() {
		
		return listCheckItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listCheckItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vHolder;
		// A new row is inflated only when there is no recycled view; otherwise the holder cached
		// in its tag is reused.
		if (null ==  convertView) {
	
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_student_score, null);
			vHolder = new ViewHolder();		
			
			vHolder.tv_rule_content = (TextView)convertView.findViewById(R.id.tv_rule_content);
			vHolder.et_rule_score =  (EditText) convertView.findViewById(R.id.et_rule_score);
			
			convertView.setTag(vHolder);		
	    } 	
		else {
			vHolder = (ViewHolder) convertView.getTag();
		    }
		
		// Each item is serialized to JSON and parsed back into a new ResGetCheckItems on every
		// getView call, and only its item name is used.
		ResGetCheckItems reCheckItems = gson.fromJson(gson.toJson(listCheckItems.get(position)),
				ResGetCheckItems.class);
		Log.e("oye", "==="+reCheckItems.getItemName());
		 vHolder.tv_rule_content.setText(reCheckItems.getItemName());
		 // Disabling focus and input makes the score field display-only, so users cannot edit
		 // scores here.
		 vHolder.et_rule_score.setFocusable(false);
		 vHolder.et_rule_score.setEnabled(false);
		 vHolder.et_rule_score.setText(scoreList.get(position));
		
		return convertView;
	}
	/**
	 * Caches the two child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		
		private TextView tv_rule_content;
		private EditText et_rule_score;
		
	}

}
