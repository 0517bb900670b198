// Stand-in for the support library's FragmentActivity, with the shortened fragment-manager calls
// that the project's code makes. It hands every call on to the framework's own FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class FragmentActivity extends Activity {

    /** The fragment manager. */
    public Manager b() {
        return new Manager(getFragmentManager());
    }

    public static final class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(manager.beginTransaction());
        }

        /** Executes the pending transactions. */
        public boolean b() {
            return manager.executePendingTransactions();
        }

        /** Pops the back stack. */
        public void c() {
            manager.popBackStack();
        }
    }

    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Removes the fragment. */
        public Transaction a(Fragment fragment) {
            transaction.remove(fragment);
            return this;
        }

        /** Adds the fragment to the container. */
        public Transaction a(int containerId, Fragment fragment) {
            transaction.add(containerId, fragment);
            return this;
        }

        /** Replaces what the container holds with the fragment. */
        public Transaction b(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** Adds the transaction to the back stack. */
        public Transaction a(String name) {
            transaction.addToBackStack(name);
            return this;
        }

        /** Commits the transaction. */
        public int a() {
            return transaction.commit();
        }
    }
}
