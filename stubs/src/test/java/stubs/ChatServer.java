/*
 * Stands in for the app's chat server, which can't be had: a small XMPP server on 127.0.0.1 for the
 * chat domain (the host of the app's chat endpoint), in memory. STARTTLS with a self-signed
 * certificate for the domain, made at start and trusted by the run (javax.net.ssl.trustStore); no
 * compression; SASL PLAIN whose password is a chat service ticket, checked with the backend
 * stand-in's CAS validate; resource binding; a roster of the organisation's members; presence;
 * messages routed between users, kept while the recipient is away and delivered at its next login;
 * the conversation history IQ (shai:iq:chat-list:v2) and the access IQ (shai:iq:access). The app
 * reaches it through -Dshai.chat=127.0.0.1:<port>.
 */
package stubs;

import com.google.gson.JsonObject;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class ChatServer {

    private static final String NS_TLS = "urn:ietf:params:xml:ns:xmpp-tls";
    private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String NS_ROSTER = "jabber:iq:roster";
    private static final String NS_CHAT_LIST = "shai:iq:chat-list:v2";
    private static final String NS_ACCESS = "shai:iq:access";

    private final ServerSocket server;
    private final String domain;
    private final String service;
    private final String casUrl;
    private final Store store;
    private final SSLContext tls;

    /** Sessions that have bound a resource. */
    private final List<Session> sessions = new ArrayList<>();
    /** Every message routed, by its message-id, in the order received. */
    private final Map<String, Element> messages = new LinkedHashMap<>();
    /** Messages kept for users who were away, by recipient. */
    private final Map<String, List<Element>> offline = new HashMap<>();
    /** When a user last read a conversation: "user/peer" -> epoch ms. */
    private final Map<String, Long> access = new HashMap<>();

    private ChatServer(int port, String service, BackendServer backend) throws IOException, GeneralSecurityException {
        this.service = service;
        domain = URI.create(service).getHost();
        casUrl = backend.url() + "/cas/validate";
        store = backend.store;
        // Bound first: a server already on the port keeps the run's trust store.
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        tls = makeTls(domain);
    }

    /**
     * Starts the server on the port for the domain of the chat service URL (the service the app's
     * chat tickets are issued for), with the backend stand-in's tickets and members.
     */
    public static ChatServer start(int port, String service, BackendServer backend) throws IOException {
        final ChatServer chat;
        try {
            chat = new ChatServer(port, service, backend);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        daemon(() -> {
            while (!chat.server.isClosed()) {
                try {
                    Socket socket = chat.server.accept();
                    daemon(chat.new Session(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        return chat;
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "chat-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A key pair and self-signed certificate for the domain (keytool), served on STARTTLS; the same
     * store becomes the run's trust store, so the app's TLS checks pass against it.
     */
    private static SSLContext makeTls(String domain) throws IOException, GeneralSecurityException {
        File keys = Files.createTempDirectory("chat-stand-in").resolve("chat.p12").toFile();
        keys.deleteOnExit();
        String password = UUID.randomUUID().toString();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "chat", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + domain, "-ext", "SAN=dns:" + domain, "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        try (Scanner output = new Scanner(keytool.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String text = output.hasNext() ? output.next() : "";
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + text);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, password.toCharArray());
        }
        // Set before any TLS context of the run takes the default trust manager (some keep it).
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static String local(String jid) {
        return jid == null ? null : jid.split("[@/]")[0];
    }

    /** CAS 1.0 validation of the ticket for the chat service: the user id it was issued to. */
    private String validate(String ticket) throws IOException {
        URL url = new URL(casUrl + "?ticket=" + URLEncoder.encode(ticket, "UTF-8")
                + "&service=" + URLEncoder.encode(service, "UTF-8"));
        try (Scanner answer = new Scanner(url.openStream(), "UTF-8")) {
            return answer.hasNextLine() && answer.nextLine().equals("yes") && answer.hasNextLine()
                    ? answer.nextLine() : null;
        }
    }

    /** The roster: every member of the organisation but the user. */
    private Element roster(String user) {
        Element query = new Element("query").attr("xmlns", NS_ROSTER);
        synchronized (store) {
            for (JsonObject member : store.table("users").values()) {
                if (!Store.id(member).equals(user)) {
                    query.add(new Element("item").attr("jid", Store.id(member) + "@" + domain)
                            .attr("name", Store.text(member, "firstName") + " " + Store.text(member, "lastName"))
                            .attr("subscription", "both"));
                }
            }
        }
        return query;
    }

    /**
     * The user's conversations: per peer the unread count (the peer's messages since the user last
     * read the conversation), the last message and, with the history, the messages of both
     * directions after since.
     */
    private synchronized Element chatList(String user, boolean history, long since) {
        Map<String, Element> chats = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Element message : messages.values()) {
            String from = local(message.attributes.get("from"));
            String to = local(message.attributes.get("to"));
            if (!user.equals(from) && !user.equals(to)) {
                continue;
            }
            String peer = user.equals(from) ? to : from;
            String time = message.childText("timestamp");
            Element chat = chats.computeIfAbsent(peer, p -> new Element("chat").attr("with", p + "@" + domain));
            chat.attr("preview", message.childText("body")).attr("last-message-timestamp", time);
            if (peer.equals(from) && Long.parseLong(time) > access.getOrDefault(user + "/" + peer, 0L)) {
                unread.merge(peer, 1, Integer::sum);
            }
            if (history && Long.parseLong(time) > since) {
                Element item = new Element("message").attr("from", message.attributes.get("from"))
                        .attr("to", message.attributes.get("to"))
                        .add(new Element("message-id").text(message.childText("message-id")))
                        .add(new Element("timestamp").text(time))
                        .add(new Element("body").text(message.childText("body")));
                Element attachment = message.child("attachment");
                if (attachment != null) {
                    Element copy = new Element("attachment");
                    for (String name : new String[]{"id", "resource-url", "name", "mimeType", "type", "size"}) {
                        copy.attr(name, attachment.attributes.get(name));
                    }
                    item.add(copy);
                }
                chat.add(item);
            }
        }
        Element list = new Element("chat-list").attr("xmlns", NS_CHAT_LIST);
        for (Map.Entry<String, Element> chat : chats.entrySet()) {
            list.add(chat.getValue().attr("unread", String.valueOf(unread.getOrDefault(chat.getKey(), 0))));
        }
        return list;
    }

    /** One client connection: its stream, sign-in, and the stanzas it sends. */
    private final class Session implements Runnable {
        private Socket socket;
        private Writer out;
        private XmlPullParser in;
        private String user;
        private String jid;
        private boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                open();
                Element stanza;
                while ((stanza = next()) != null) {
                    switch (stanza.name) {
                        case "starttls":
                            send("<proceed xmlns='" + NS_TLS + "'/>");
                            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket,
                                    socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                            secure.setUseClientMode(false);
                            secure.startHandshake();
                            socket = secure;
                            open();
                            break;
                        case "auth":
                            authenticate(stanza);
                            break;
                        case "iq":
                            iq(stanza);
                            break;
                        case "presence":
                            presence(stanza);
                            break;
                        case "message":
                            message(stanza);
                            break;
                        default:
                            break;
                    }
                }
                send("</stream:stream>");
            } catch (IOException | XmlPullParserException | RuntimeException e) {
                // the connection ends
            } finally {
                end();
            }
        }

        /** Reads the client's stream header and answers with ours and the features of this stage. */
        private void open() throws IOException, XmlPullParserException {
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            in = new MXParser();
            in.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            while (in.next() != XmlPullParser.START_TAG) {
                // the XML declaration
            }
            String features = !(socket instanceof SSLSocket)
                    ? "<starttls xmlns='" + NS_TLS + "'><required/></starttls>"
                    : user == null ? "<mechanisms xmlns='" + NS_SASL + "'><mechanism>PLAIN</mechanism></mechanisms>"
                    : "<bind xmlns='" + NS_BIND + "'/>";
            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                    + " id='" + UUID.randomUUID() + "' from='" + domain + "' version='1.0' xml:lang='en'>"
                    + "<stream:features>" + features + "</stream:features>");
        }

        /** The next stanza, or null when the client closes its stream. */
        private Element next() throws IOException, XmlPullParserException {
            while (true) {
                int event = in.next();
                if (event == XmlPullParser.START_TAG) {
                    return Element.parse(in);
                } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                    return null;
                }
            }
        }

        synchronized void send(String xml) throws IOException {
            out.write(xml);
            out.flush();
        }

        /** Sends without failing the sender's session when this one is gone. */
        void deliver(Element stanza) {
            try {
                send(stanza.xml());
            } catch (IOException e) {
                // this session ends on its own thread
            }
        }

        /** PLAIN: authzid NUL authcid NUL password; authcid is user@domain, the password a ticket. */
        private void authenticate(Element auth) throws IOException, XmlPullParserException {
            String[] parts = new String(Base64.getDecoder().decode(auth.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
            String name = parts.length == 3 ? local(parts[1]) : null;
            if (name != null && name.equals(validate(parts[2]))) {
                user = name;
                send("<success xmlns='" + NS_SASL + "'/>");
                open();
            } else {
                send("<failure xmlns='" + NS_SASL + "'><not-authorized/></failure>");
            }
        }

        private void iq(Element iq) throws IOException {
            String type = iq.attributes.get("type");
            Element query = iq.children.isEmpty() ? null : iq.children.get(0);
            String namespace = query == null ? "" : query.attributes.get("xmlns");
            Element reply = new Element("iq").attr("type", "result").attr("id", iq.attributes.get("id"));
            if (user == null || !("get".equals(type) || "set".equals(type))) {
                return;
            } else if (NS_BIND.equals(namespace)) {
                String resource = query.childText("resource");
                jid = user + "@" + domain + "/" + (resource == null || resource.isEmpty() ? "Smack" : resource);
                reply.add(new Element("bind").attr("xmlns", NS_BIND).add(new Element("jid").text(jid)));
                synchronized (ChatServer.this) {
                    sessions.add(this);
                }
            } else if (NS_ROSTER.equals(namespace) && "get".equals(type)) {
                reply.add(roster(user));
            } else if (NS_CHAT_LIST.equals(namespace)) {
                String since = query.attributes.get("since");
                reply.add(chatList(user, "true".equals(query.attributes.get("include-history")),
                        since == null ? 0 : Long.parseLong(since)));
            } else if (NS_ACCESS.equals(namespace)) {
                // Meant for the server, though addressed to the peer: the user read the conversation.
                String peer = iq.attributes.get("to");
                synchronized (ChatServer.this) {
                    access.put(user + "/" + local(peer), System.currentTimeMillis());
                }
                reply.attr("from", peer).add(new Element("access").attr("xmlns", NS_ACCESS)
                        .attr("from", user + "@" + domain).attr("to", peer).attr("type", "read"));
            } else if (!"urn:xmpp:ping".equals(namespace) && !"urn:ietf:params:xml:ns:xmpp-session".equals(namespace)) {
                reply.attr("type", "error").add(new Element("error").attr("type", "cancel")
                        .add(new Element("service-unavailable").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas")));
            }
            send(reply.xml());
        }

        /**
         * The first available presence makes the user present to the others, shows the others
         * present to the user, and delivers the messages kept while the user was away.
         */
        private void presence(Element presence) {
            String type = presence.attributes.get("type");
            boolean nowAvailable = type == null;
            if (jid == null || presence.attributes.get("to") != null
                    || !(nowAvailable || "unavailable".equals(type))) {
                return;
            }
            synchronized (ChatServer.this) {
                if (available == nowAvailable) {
                    return;
                }
                available = nowAvailable;
                broadcast();
                if (available) {
                    for (Session other : sessions) {
                        if (other != this && other.available) {
                            deliver(new Element("presence").attr("from", other.jid));
                        }
                    }
                    List<Element> kept = offline.remove(user);
                    for (Element message : kept == null ? new ArrayList<Element>() : kept) {
                        deliver(message);
                    }
                }
            }
        }

        /** This session's presence to the others that are present. */
        private void broadcast() {
            Element presence = new Element("presence").attr("from", jid).attr("type", available ? null : "unavailable");
            for (Session other : sessions) {
                if (other != this && other.available) {
                    other.deliver(presence);
                }
            }
        }

        /**
         * Routes a chat message to the recipient's present sessions, or keeps it for the next
         * login. A message-id seen before is a resend after a reconnect and is dropped. Messages go
         * out with the sender's stanza id.
         */
        private void message(Element message) {
            String to = local(message.attributes.get("to"));
            String messageId = message.childText("message-id");
            if (jid == null || to == null || messageId == null || message.childText("timestamp") == null) {
                return;
            }
            Element routed = new Element("message").attr("from", jid).attr("to", to + "@" + domain).attr("type", "chat")
                    .attr("id", message.attributes.get("id"));
            routed.children.addAll(message.children);
            synchronized (ChatServer.this) {
                if (messages.putIfAbsent(messageId, routed) != null) {
                    return;
                }
                boolean delivered = false;
                for (Session other : sessions) {
                    if (other.available && to.equals(other.user)) {
                        other.deliver(routed);
                        delivered = true;
                    }
                }
                if (!delivered) {
                    offline.computeIfAbsent(to, u -> new ArrayList<>()).add(routed);
                }
            }
        }

        private void end() {
            synchronized (ChatServer.this) {
                sessions.remove(this);
                if (available) {
                    available = false;
                    broadcast();
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** An XML element as read from a stream (prefixes and xmlns kept as written) or built to send. */
    private static final class Element {
        final String name;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        Element(String name) {
            this.name = name;
        }

        /** Reads the element the parser stands on, up to its end tag. */
        static Element parse(XmlPullParser parser) throws IOException, XmlPullParserException {
            Element element = new Element(parser.getName());
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    element.children.add(parse(parser));
                } else if (event == XmlPullParser.TEXT) {
                    element.text += parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    return element;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("The stream ended inside <" + element.name + ">");
                }
            }
        }

        Element attr(String key, String value) {
            if (value == null) {
                attributes.remove(key);
            } else {
                attributes.put(key, value);
            }
            return this;
        }

        Element add(Element child) {
            children.add(child);
            return this;
        }

        Element text(String value) {
            text = value == null ? "" : value;
            return this;
        }

        Element child(String childName) {
            for (Element child : children) {
                if (child.name.equals(childName)) {
                    return child;
                }
            }
            return null;
        }

        /** The text of the named child, or null when there is none. */
        String childText(String childName) {
            Element child = child(childName);
            return child == null ? null : child.text;
        }

        String xml() {
            StringBuilder xml = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                xml.append(' ').append(attribute.getKey()).append("='").append(escape(attribute.getValue())).append('\'');
            }
            if (children.isEmpty() && text.isEmpty()) {
                return xml.append("/>").toString();
            }
            xml.append('>').append(escape(text));
            for (Element child : children) {
                xml.append(child.xml());
            }
            return xml.append("</").append(name).append('>').toString();
        }

        private static String escape(String value) {
            return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }
    }
}
