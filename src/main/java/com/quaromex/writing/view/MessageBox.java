/*
 * Inflates the message box layout into itself and keeps references to its icon, title, list and
 * empty-text views. The list is told to show the empty-text view when it has no items. The one-
 * and two-argument constructors chain to the three-argument one, so init runs once per instance.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaromex.writing.R;

/**
 * 信息盒子
 * 里面有标题和ListView
 * 当没有子项时会显示一行字
 */

public class MessageBox extends LinearLayout {

    private MessageBoxHolder viewHolder;

    public MessageBox(Context context) {
        // Chaining with a null attribute set and style 0 sends every construction through the
        // single init call.
        this(context, null);
    }

    public MessageBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    
    public void init(){
        inflate(getContext(),R.layout.message_box,this);
        viewHolder=new MessageBoxHolder(this);
    }
    
    
    public static class MessageBoxHolder{
        public View rootView;
        public ImageView iconImage;
        public TextView titleText;
        public ListView messageListView;
        public TextView emptyMessageText;
        public LinearLayout messageListRoot;
        public LinearLayout titleLayout;
        public MessageBoxHolder(View rootView) {
            this.rootView=rootView;
            iconImage= rootView.findViewById(R.id.messageBoxIcon);
            titleText= rootView.findViewById(R.id.messageBoxTitleTV);
            titleLayout= rootView.findViewById(R.id.messageBoxTitleLyt);
            messageListView= rootView.findViewById(R.id.messageListView);
            emptyMessageText= rootView.findViewById(R.id.messageListEmptyView);
            messageListRoot= rootView.findViewById(R.id.messageListRoot);
            // ListView then hides itself and shows this text whenever its adapter is absent or
            // empty.
            messageListView.setEmptyView(emptyMessageText);
        }
    }
    
}
