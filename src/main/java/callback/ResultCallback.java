package callback;

/**
 * Told the outcome of a server answer (see BaseActivity.getResult).
 */
public interface ResultCallback<T> {

    void success(T t);

    void failed();
}
