// Stand-in for the drag-select RecyclerView touch listener (no served library has its range callback):
// a drag starts at a long-pressed position, and each change of the range under the finger is reported
// to selectListener as onSelectChange(start, end, selected).
package dragselect;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean selected);
    }

    public OnDragSelectListener selectListener;
    // scrolling while the finger is above the top / below the bottom of the list (not done by the stand-in)
    public boolean scrollAboveTop;
    public boolean scrollBelowBottom;
    private boolean active;
    private int start;
    private int end;
    private int lastStart;
    private int lastEnd;

    public void startDragSelection(int position) {
        active = true;
        start = end = position;
        lastStart = lastEnd = RecyclerView.NO_POSITION;
        report();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (active) {
            onTouchEvent(view, e);
        }
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            int position = child == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position != end) {
                end = position;
                report();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            active = false;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    // Reports what joined the range as selected and what left it as unselected
    private void report() {
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        if (selectListener == null) {
            return;
        }
        if (lastStart == RecyclerView.NO_POSITION) {
            selectListener.onSelectChange(from, to, true);
        } else {
            if (from < lastStart) {
                selectListener.onSelectChange(from, lastStart - 1, true);
            } else if (from > lastStart) {
                selectListener.onSelectChange(lastStart, from - 1, false);
            }
            if (to > lastEnd) {
                selectListener.onSelectChange(lastEnd + 1, to, true);
            } else if (to < lastEnd) {
                selectListener.onSelectChange(to + 1, lastEnd, false);
            }
        }
        lastStart = from;
        lastEnd = to;
    }
}
