/*
 * Flattens groups into adapter positions by walking the subclass's group and child counts on every
 * call. Nothing is cached, so the counts must not change without a refresh. Positions run header,
 * children, then the next header. locate turns a position back into a group and child, and the
 * view type, binding and grid span all go through it.
 */
package sections;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over groups and their children: each group is a header row followed by
 * its children's rows.
 */
public abstract class GroupedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Negative, so a subclass's own child types, 0 and up, never clash with them.
     */
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_CHILD = -1;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract void bindGroupViewHolder(VH holder, int groupPosition);

    public abstract void bindChildViewHolder(VH holder, int groupPosition, int childPosition, int childViewType);

    /** The view type of a child row; childIndex is its adapter position. */
    public int getChildType(int groupPosition, int childPosition, int childIndex) {
        return TYPE_CHILD;
    }

    /** The group and child at an adapter position; child -1 is the group's header. */
    private int[] locate(int position) {
        int rest = position;
        for (int group = 0; group < getGroupCount(); group++) {
            if (rest == 0) {
                return new int[]{group, -1};
            }
            rest--;
            int children = getChildCount(group);
            if (rest < children) {
                return new int[]{group, rest};
            }
            rest -= children;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? TYPE_HEADER : getChildType(at[0], at[1], position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            bindGroupViewHolder(holder, at[0]);
        } else {
            // The holder's type is the one getItemViewType gave for this position, so a subclass
            // can switch on it.
            bindChildViewHolder(holder, at[0], at[1], holder.getItemViewType());
        }
    }

    /** A header spans the whole row of the grid, a child one cell. */
    public void attachLayoutManager(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With span count 3, a header takes 3 cells and each child takes 1.
                return getItemViewType(position) == TYPE_HEADER ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
