/*
 * Lists a course's paragraphs as inflated rows, rebuilt from dataManager.getParagraphs(itemId) on
 * every resume. Each row's go image either gets a ParagraphClickListener or a lock icon and gray
 * line, depending on completion levels. initContent sets the layout and calls fetchSentences for
 * the course.
 */
package com.quarania.android.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.model.Paragraph;
import com.quarania.android.util.AceLog;

import java.util.List;

public class ParagraphesActivity extends AbstractCustomActivity{


	private static final String logTag = ParagraphesActivity.class.getSimpleName();

	private LinearLayout container;

	@Override
	protected final void initContent() {
		AceLog.debug(logTag, " - initCreation - ");
		setContentView(R.layout.pragraph_list);
		container = (LinearLayout) findViewById(R.id.pragraph_container);
		dataManager.fetchSentences(itemId, null);
	}
	
	
	private List<Paragraph> paragraphs;
	
	private int  lastCompletedIndex = -1;
	
	@Override
	protected void onResume() {
		super.onResume();
		container.removeAllViews();
		paragraphs = dataManager.getParagraphs(itemId);
		AceLog.debug(logTag, "Paragraphes size = " + paragraphs.size());
		// Position i counts from 0, so the first row reads "Paragraph0".
		int i = 0;
		for (Paragraph paragraph : paragraphs) {
			View item = LayoutInflater.from(this).inflate(R.layout.pragraph_item, null);
			int completionLevel = paragraph.getCompletion_level();
			if(completionLevel==100){
				lastCompletedIndex = i;
			}
			
			ImageView goImage = (ImageView) item.findViewById(R.id.paragraph_go_image);
			
			// a paragraph stays locked until the one before it is completed
			if(completionLevel==0 && i!= (lastCompletedIndex+1)){
				ImageView goLineImage = (ImageView)item.findViewById(R.id.paragraph_go_line_image);
				goLineImage.setImageResource(R.drawable.gray_line);
				goImage.setImageResource(R.drawable.pagraph_lock);
			}else{
				goImage.setOnClickListener(new ParagraphClickListener(this, paragraph));
			}
			
			TextView label = (TextView) item.findViewById(R.id.paragraph_label);
			label.setText("Paragraph" + i);
			
			TextView completion = (TextView) item.findViewById(R.id.pragraph_completion_level);
			completion.setText(paragraph.getCompletion_level() +"% Complete");
			container.addView(item);
			i++;
		}
	}


}
