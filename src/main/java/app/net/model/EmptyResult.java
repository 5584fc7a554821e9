/*
 * Declares no fields or methods, so its instances carry no data.
 */
package app.net.model;

public class EmptyResult {
    //空对象
}
