/*
 * Stand-in for the PDF host (the app's base URL): serves each PDF file of stubs/data/pdf under its
 * file name, as the book data and the articles' PDF links name it.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;

class PdfEndpoints {

    static void register(StubServer server) {
        String[] names = StubServer.dataFile("pdf").list();
        for (String name : names == null ? new String[0] : names) {
            File file = StubServer.dataFile("pdf/" + name);
            server.route(name, request -> file.isFile()
                    ? new StubServer.Reply(200, "application/pdf", Files.readAllBytes(file.toPath()))
                    : StubServer.Reply.error(404, "No PDF " + name));
        }
    }
}
