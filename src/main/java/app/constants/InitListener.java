/*
 * Callback with two int notifications, one for initialisation and one for progress.
 */
package app.constants;

public interface InitListener {
    void onInit(int i);

    void onProgress(int i);
}
