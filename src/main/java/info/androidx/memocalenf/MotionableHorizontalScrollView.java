/*
 * Horizontal scroll view that takes over a drag for horizontal scrolling only when the touch is
 * near its bottom edge, so moves elsewhere reach its child. Down, up, cancel and other events keep
 * the default handling, and a touch outside the view scrolls it right by a third of its width.
 */
package info.androidx.memocalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView{

	public MotionableHorizontalScrollView(Context context){
		super(context);
	}
	public MotionableHorizontalScrollView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	public MotionableHorizontalScrollView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	public boolean onInterceptTouchEvent(MotionEvent ev){
		final int action =ev.getAction();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				// With a view height of 400, a move at y = 370 (30 px from the bottom) is
				// intercepted, while one at y = 300 is passed to the child.
				if(canScroll(ev)){
					return super.onInterceptTouchEvent(ev);
				}else{
					return false;
				}
			case MotionEvent.ACTION_CANCEL:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_UP:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_OUTSIDE:
				// Jumps right by a third of the view width and consumes the event.
				scrollTo(getScrollX()+(getWidth()/3),0);
				Log.v("aaa", "out");
				return true;
			default:
				return super.onInterceptTouchEvent(ev);
		}
	}
	// 下端から50px以内のタッチのみ横スクロールを許可する
	protected boolean canScroll(MotionEvent ev){
		View child=getChildAt(0);
		// Without a child there is nothing to scroll, so moves are never intercepted.
		if(child!=null){
			int height=getHeight();
			return ((height - ev.getY()) < 50.0f);
		}
		return false;
	}


}
