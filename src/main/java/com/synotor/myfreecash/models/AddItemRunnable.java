/*
 * Pairs a title with an optional action and treats two entries as equal when their titles match,
 * so list lookups can find an entry by its title alone.
 */
package com.synotor.myfreecash.models;

public class AddItemRunnable {
    private Runnable runnable;
    private String title;

    public AddItemRunnable(String title, Runnable runnable) {
        this.runnable = runnable;
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {

        // A bare String is compared against this title, e.g. equals("Add") is true for an entry
        // titled "Add"; an entry with a null title is equal to nothing.
        if (obj instanceof String) {
            String title = (String) obj;
            if (this.title != null) {

                return this.title.equals(title);
            }
            return false;
        }
        if (obj instanceof AddItemRunnable) {
            if (title != null) {
                return title.equals(((AddItemRunnable) obj).title);
            }
            return false;
        }
        return false;
    }

    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
