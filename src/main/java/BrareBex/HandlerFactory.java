/*
 * Returns a new ThreadHandler for index 0x5b, 0x5c or 0x5d and a new DefaultHandler for any other
 * index.
 */
package BrareBex;

class HandlerFactory {

    static ChildResolver createHandler(int index) {

        switch (index) {
            case 0x5b:
            case 0x5c:
            case 0x5d:
                return new ThreadHandler();
        }

        return new DefaultHandler();
    }
}
