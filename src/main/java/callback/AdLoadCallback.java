package callback;

/** The result of an ad load or show: {@code onSuccess} when it ran, {@code onFailure} when not. */
public interface AdLoadCallback<T> {
    void onSuccess(T value);

    void onFailure(T value);
}
