/*
 * Keeps a stack of Page fragments shown in one container and switches between them with fragment
 * transactions. pushPage removes every other stacked page and leaves the pushed page as the only
 * entry, while popPage drops the top page and shows the one below it. A back press goes first to
 * the current page, then to popPage, and only then to the default handling. Each successful switch
 * calls onPageSwitched with the old and new page, which subclasses override to update the bar. The
 * stacks are created in onCreate before the superclass runs and dropped in onDestroy.
 */
package me.dorvenor.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import me.dorvenor.webview.FragmentTransition;
import me.dorvenor.webview.Page;
import me.dorvenor.util.CollectionUtils;

public abstract class PageStackActivity extends DebugActivity {

    /**
     * Matches the last entry of pageStack after each successful push or pop; it is null before the
     * first push and after onDestroy.
     */
    private Page currentPage;
    private LinkedList pageStack;
    private LinkedList pageHistory;

    protected void initStacks() {
        // The null checks make repeated calls harmless and keep any existing entries.
        if (pageStack == null) pageStack = new LinkedList();
        if (pageHistory == null) pageHistory = new LinkedList();
    }

    private void clearStacks() {
        currentPage = null;
        pageStack = pageHistory = null;
    }

    protected void onPageSwitched(Page oldPage, Page newPage) {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Stacks are created before super.onCreate so they exist for anything the superclass
        // creation triggers.
        initStacks();
        super.onCreate(savedInstanceState);
    }

    @Override protected void onDestroy() {
        clearStacks();
        super.onDestroy();
    }

    private boolean handleBack(Map parameters) {
        // The page can consume the press in its own onBackPressed; if it doesn't, a pop is tried,
        // and returning false lets the activity's default handling run.
        if (currentPage == null) {
            return false;
        } else if (currentPage.onBackPressed()) {
            return true;
        } else {
            return popPage(parameters);
        }
    }

    @Override public void onBackPressed() {
        if (!handleBack(null)) {
            super.onBackPressed();
        }
    }

    private boolean popPage(Map parameters) {
        // Needs at least two entries, so the bottom page is never popped: with one page this
        // returns false and a back press falls through to the activity.
        if (currentPage != null && pageStack.size() > 1) {
            try {
                // The top entry is removed before the transaction is built. Because exceptions are
                // caught and printed below, this branch returns true even if a later step throws.
                pageStack.removeLast();

                FragmentTransaction transaction = beginTransaction();
                Page oldPage = currentPage;
                // POPOUT on the leaving page and POPIN on the revealed one are set before commit,
                // so each page carries its transition when the transaction runs.
                oldPage.setTransition(FragmentTransition.POPOUT);
                transaction.remove(oldPage);

                currentPage = (Page) pageStack.getLast();
                currentPage.setTransition(FragmentTransition.POPIN);
                // In the same transaction as the removal, every other visible page is hidden and
                // the new top page is shown if it is hidden.
                showOnly(currentPage, transaction);

                transaction.commit();
                // Parameters are passed only when non-empty; onBackPressed passes null. commit
                // only schedules the transaction, so the page may receive them before the
                // transaction has run.
                if (parameters != null && !parameters.isEmpty()) {
                    currentPage.receiveParameters(parameters);
                }
                onPageSwitched(oldPage, currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void popPageOrExit(Map parameters) {
        // Finishes the activity when popPage refuses, meaning fewer than two pages are stacked or
        // none is current.
        if (!popPage(parameters)) {
            finish();
        }
    }

    /**
     * Id of the container view that pushPage adds new pages into.
     */
    public abstract int getContainerId();

    public int getPageCount() {
        return CollectionUtils.size(pageStack);
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    @SuppressLint("CommitTransaction")
    private FragmentTransaction beginTransaction() {
        return getFragmentManager().beginTransaction();
    }

    public boolean pushPage(Page page) {
        // A null page changes nothing and reports false.
        if (page == null) return false;

        try {
            // Set first, so a page that is already in the stack keeps NORMAL because the branch
            // below does not change its transition.
            page.setTransition(FragmentTransition.NORMAL);

            Page oldPage = currentPage;
            boolean shown = false;
            FragmentTransaction transaction = beginTransaction();
            Iterator iterator = pageStack.iterator();
            // Every stacked page except the pushed one is removed: the previous current page is
            // marked ABANDON and the others NONE. A page that is already stacked is shown rather
            // than added again.
            while (iterator.hasNext()) {
                Page each = (Page) iterator.next();
                if (each != page) {
                    transaction.remove(each);
                    FragmentTransition effect = each == oldPage ?
                            FragmentTransition.ABANDON : FragmentTransition.NONE;
                    each.setTransition(effect);
                } else {
                    transaction.show(page);
                    shown = true;
                }
            }

            // The stack now holds only the new page, so getPageCount returns 1 and onPageSwitched
            // takes its root-page branch.
            pageStack.clear();
            pageStack.add(page);
            // add is used only for a page that was not already stacked, since adding an already
            // added fragment makes the fragment manager throw.
            if (!shown) {
                transaction.add(getContainerId(), page);
            }

            transaction.commit();
            // currentPage and onPageSwitched are updated only after commit returns; any exception
            // is printed and reported as false.
            currentPage = page;
            onPageSwitched(oldPage, page);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private int showOnly(Page page, FragmentTransaction transaction) {
        int index = -1;
        // Returns -1 for a null page, a null transaction or an empty stack, and also when the page
        // is not in the stack; popPage ignores the index.
        if (page == null || transaction == null || CollectionUtils.isEmpty(pageStack)) {
            return index;
        }

        for (int i = 0; i < pageStack.size(); i++) {
            Page each = (Page) pageStack.get(i);
            if (each == page) {
                index = i;
                // isHidden and isVisible give each page's state before this transaction runs, so
                // only the needed show and hide operations are queued.
                if (each.isHidden()) {
                    transaction.show(each);
                }
            } else if (each.isVisible()) {
                transaction.hide(each);
            }
        }
        return index;
    }
}
