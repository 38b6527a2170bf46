/*
 * Stand-in for the backend's image part (not part of this app): fetch_images.php lists the image
 * files of the asked category, read from stubs/backend/images/<cat_id> at each request, and
 * /images/<cat_id>/<file> serves those files.
 */
package org.telegram.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.telegram.ui.tools.stickerMaker.struct.ImageObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

class ImagesBackend implements HttpHandler {

    private final File folder;

    ImagesBackend(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            File file = new File(folder, path.substring("/images/".length()));
            if (file.isFile()) {
                BackendStandIn.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                BackendStandIn.send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String category = BackendStandIn.params(exchange).get("cat_id");
        String[] names = new File(folder, String.valueOf(category)).list();
        ArrayList<ImageObject> images = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                ImageObject image = new ImageObject();
                image.id = images.size() + 1;
                image.image = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + category + "/" + name;
                images.add(image);
            }
        }
        BackendStandIn.sendJson(exchange, new Gson().toJson(images));
    }
}
