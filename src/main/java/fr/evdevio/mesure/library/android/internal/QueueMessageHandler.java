/*
 * Does the request queue's work on its handler thread, chosen by message code: 1 sends the head
 * request, 2 stores a submitted request in the file queue, and 3 sends a request at once without
 * storing it.
 */
package fr.evdevio.mesure.library.android.internal;

import android.os.Handler;
import android.os.Message;

import fr.evdevio.mesure.library.android.core.request.BaseRequest;
import fr.evdevio.mesure.library.android.internal.util.NetworkState;

final class QueueMessageHandler implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The head is removed after send, whatever send returns. checkQueue then posts the
            // next code 1 message while entries remain and the network is up.
            case 1:
                RequestQueue.processQueue();

                final BaseRequest request = RequestQueue.peekRequest();
                if (request != null && NetworkState.isConnected(RequestQueue.context)) {
                    RequestQueue.send(request);
                    RequestQueue.queue.remove();
                }

                RequestQueue.checkQueue();
                return true;

            case 2:
                BaseRequest taggerRequest = (BaseRequest) msg.obj;
                RequestQueue.queue.add(taggerRequest);
                RequestQueue.processQueue();
                RequestQueue.checkQueue();
                return true;

            case 3:
                RequestQueue.send((BaseRequest) msg.obj);
                return true;

            default:
                return false;
        }
    }
}
