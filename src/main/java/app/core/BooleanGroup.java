/*
 * Combines child criteria with AND or OR. matches checks children in order and stops at the first
 * result that decides the outcome. describe writes an AND of plain leaves as their descriptions
 * run together, and every other case as and(...) or or(...) around the comma-joined children.
 * getLeafNodes gathers leaves by recursing into each child and keeps the flattened list in a
 * per-instance cache.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** AND / OR combinator node. */
public final class BooleanGroup extends Criterion {

    public final int operator; // 1 = AND, 2 = OR
    public final ArrayList<Criterion> children;
    public ArrayList<Criterion> leafCache;

    /**
     * The children are copied into a new list, so later changes to the caller's list do not reach
     * this group.
     */
    public BooleanGroup(int operator, List<Criterion> children) {
        this.children = new ArrayList<>(children);
        this.operator = operator;
    }

    public boolean isAnd() {
        return operator == 1;
    }

    @Override
    public boolean matches(MatchTarget target) {
        // AND returns false at the first child that fails, and an empty AND returns true. OR
        // returns true at the first child that matches, and an empty OR returns false.
        if (isAnd()) {
            for (Criterion c : children) {
                if (!c.matches(target)) {
                    return false;
                }
            }
            return true;
        }
        for (Criterion c : children) {
            if (c.matches(target)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();
        boolean allLeaves = true;
        for (Criterion c : children) {
            if (c instanceof BooleanGroup) {
                allLeaves = false;
                break;
            }
        }
        // An AND whose children are all non-group criteria is written as their descriptions back
        // to back with no wrapper. Any OR, or any AND holding a nested group, falls through to the
        // operator form.
        if (allLeaves && isAnd()) {
            for (Criterion c : children) {
                sb.append(c.describe());
            }
            return sb.toString();
        }
        String op;
        if (operator == 1) {
            op = "and";
        } else if (operator == 2) {
            op = "or";
        } else {
            throw new NullPointerException();
        }
        // TextUtils.join uses each child's toString. For nested groups that is describe, so
        // nesting is written recursively, for example and(x,or(y,z)).
        return sb.append(op).append("(").append(TextUtils.join(",", children)).append(")").toString();
    }

    @Override
    public List<Criterion> getLeafNodes() {
        // Once built, the flattened leaf list is reused on every later call and handed out only as
        // a read-only view.
        if (leafCache != null) {
            return Collections.unmodifiableList(leafCache);
        }
        leafCache = new ArrayList<>();
        for (Criterion c : children) {
            leafCache.addAll(c.getLeafNodes());
        }
        return Collections.unmodifiableList(leafCache);
    }

    @Override
    public List<Criterion> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BooleanGroup)) {
            return false;
        }
        BooleanGroup other = (BooleanGroup) o;
        return operator == other.operator && children.equals(other.children);
    }

    @Override
    public int hashCode() {
        return 31 * (1147 + CoreUtils.decrementNonZero(operator)) + children.hashCode();
    }

    @Override
    public String toString() {
        return describe();
    }
}
