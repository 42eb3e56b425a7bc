/*
 * Maps a data string and a status string to a BaseResult.
 */
package norlavo.result;

public interface ResultResolver {

    BaseResult resolve(
            String data,
            String status
    );

}
