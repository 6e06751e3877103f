/*
 * Covers Firebase-side routing and data classes. FirebaseAuthCallDispatcher picks a host API
 * method from a numeric id and replies through the given callback, while FirebaseAuthTaskListener
 * picks a plugin handler by id when a Task completes and reports success or failure to an
 * AuthResultCallback. TransactionRetryOptions is checked as protobuf wire bytes and parsed back.
 * UpdateStage and UpsertStage turn Selectable arrays and InternalOptions into pipeline args,
 * canonical ids and proto stages, using the shared NAME and SCORE constants.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.pipeline.Expression;
import com.google.firebase.firestore.pipeline.InternalOptions;
import com.google.firebase.firestore.pipeline.Selectable;
import com.google.firebase.firestore.pipeline.UpdateStage;
import com.google.firebase.firestore.pipeline.UpsertStage;
import com.google.firestore.v1.Pipeline;
import com.google.firestore.v1.Value;

import io.flutter.plugins.firebase.auth.FirebaseAuthHostApi;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Auth call and task routing, transaction options, pipeline stages. */
public class FirebasePiecesTest {
    @Test
    public void callsAreRoutedByTheirId() {
        List<String> reached = new ArrayList<>();
        // Echoes the handler it is given with the message, so each reply shows which method the
        // dispatcher picked.
        FirebaseAuthHostApi api = (handler, message) -> handler + "(" + message + ")";
        String[] expected = "w J O u h D M T B b q f t m p P Q l c A G U v o o".split(" ");
        for (int id = 0; id <= 23; id++) {
            // Id 23 is sent as 99, an id outside 0 to 22, and it reaches handler "o", which none
            // of ids 0 to 22 reaches.
            new FirebaseAuthCallDispatcher(api, id == 23 ? 99 : id).onMessage("m", answer -> reached.add((String) answer));
            // Indexing by id relies on each dispatch replying exactly once before onMessage
            // returns.
            assertEquals(expected[id] + "(m)", reached.get(id));
        }
    }

    @Test
    public void finishedTasksAreRoutedByTheirId() {
        FlutterFirebaseAuthPlugin plugin = new FlutterFirebaseAuthPlugin();
        List<Object> outcomes = new ArrayList<>();
        // Records results and failure messages in arrival order.
        AuthResultCallback callback = new AuthResultCallback() {
            @Override
            public void success(Object result) {
                outcomes.add(result);
            }

            @Override
            public void error(Throwable failure) {
                outcomes.add(failure.getMessage());
            }
        };
        String[] expected = "e i n q m d k j s g c r b".split(" ");
        for (int id = 0; id <= 12; id++) {
            // Id 12 is replaced by -1, which reaches handler "b", distinct from those for ids 0 to
            // 11; plugin.lastHandler names the handler each completion reached.
            new FirebaseAuthTaskListener(plugin, callback, id == 12 ? -1 : id).onComplete(Tasks.forResult("user" + id));
            assertEquals(expected[id], plugin.lastHandler);
        }
        // A failed task passes its exception, whose message is recorded, to error.
        new FirebaseAuthTaskListener(plugin, callback, 3).onComplete(Tasks.forException(new IllegalStateException("denied")));
        assertEquals("user0", outcomes.get(0));
        // Index 13 shows that each of the thirteen successful completions above added one entry
        // before the failure.
        assertEquals("denied", outcomes.get(13));
    }

    @Test
    public void transactionOptionsRoundTrip() throws Exception {
        // An empty built message equals the type's default instance.
        assertEquals(TransactionRetryOptions.newBuilder().build(), TransactionRetryOptions.newBuilder().build().getDefaultInstanceForType());
        TransactionRetryOptions options = TransactionRetryOptions.newBuilder().setOptimisticConcurrency().build();
        byte[] wire = options.toByteArray();
        // Field 2, a varint, holds OPTIMISTIC's number.
        assertArrayEquals(new byte[] {0x10, (byte) ConcurrencyMode.OPTIMISTIC.getNumber()}, wire);
        // Parsing the bytes with the type's own parser gives an equal message.
        TransactionRetryOptions parsed = options.getParserForType().parseFrom(wire);
        assertEquals(options, parsed);
        assertEquals(2, ConcurrencyMode.OPTIMISTIC.getNumber());
    }

    private static Value text(String value) {
        return Value.newBuilder().setStringValue(value).build();
    }

    /**
     * NAME holds a field reference and SCORE a literal string.
     */
    private static final Selectable NAME = new Selectable("name", Value.newBuilder().setFieldReferenceValue("name").build());
    private static final Selectable SCORE = new Selectable("score", text("10"));

    @Test
    public void updateStageGivesItsArguments() {
        UpdateStage update = new UpdateStage(new Selectable[] {NAME, SCORE}, InternalOptions.EMPTY);
        // The first Value in args is a map from each Selectable's alias to its value.
        Value args = update.args$com_google_firebase_firebase_firestore(null).get(0);
        // Keys keep the order of the Selectable array.
        assertEquals(List.of("name", "score"), new ArrayList<>(args.getMapValue().getFieldsMap().keySet()));
        assertEquals(text("10"), args.getMapValue().getFieldsMap().get("score"));
        // An empty array still yields one map argument, with no fields.
        assertEquals(0, new UpdateStage(new Selectable[0], null, 2, null).args$com_google_firebase_firebase_firestore(null).get(0).getMapValue().getFieldsCount());
        // A repeated alias makes building the args throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new UpdateStage(new Selectable[] {NAME, NAME}, InternalOptions.EMPTY).args$com_google_firebase_firebase_firestore(null));
        // The canonical id does not list the fields.
        assertEquals("update()", update.canonicalId$com_google_firebase_firebase_firestore());
        // Stages built from equal arrays and options are equal and hash alike.
        assertEquals(update, new UpdateStage(new Selectable[] {NAME, SCORE}, InternalOptions.EMPTY));
        assertEquals(update.hashCode(), new UpdateStage(new Selectable[] {NAME, SCORE}, InternalOptions.EMPTY).hashCode());
        InternalOptions flagged = InternalOptions.EMPTY.with$com_google_firebase_firebase_firestore("flag", text("on"));
        // self returns a stage with the given options, and options take part in equality.
        assertNotEquals(update, update.self$com_google_firebase_firebase_firestore(flagged));
        // Options set through self appear in the proto stage's options map under their key.
        Pipeline.Stage proto = update.self$com_google_firebase_firebase_firestore(flagged).toProtoStage$com_google_firebase_firebase_firestore(null);
        assertEquals("update", proto.getName());
        assertEquals(text("on"), proto.getOptionsMap().get("flag"));
    }

    @Test
    public void upsertStageAddsItsCollectionAndDocumentId() {
        Expression id = new Expression(text("doc-7"));
        UpsertStage upsert = new UpsertStage("users", id, new Selectable[] {SCORE}, InternalOptions.EMPTY);
        assertEquals("upsert(users)", upsert.canonicalId$com_google_firebase_firebase_firestore());
        // The collection name is stored as a reference value with a leading slash.
        Value collection = upsert.getOptions$com_google_firebase_firebase_firestore().options.get("collection");
        assertEquals("/users", collection.getReferenceValue());
        Pipeline.Stage proto = upsert.toProtoStage$com_google_firebase_firebase_firestore(null);
        assertEquals("upsert", proto.getName());
        // document_id appears in the proto options but, per the last check, not in getOptions, so
        // it is added only when the proto is built.
        assertEquals(text("doc-7"), proto.getOptionsMap().get("document_id"));
        assertEquals("/users", proto.getOptionsMap().get("collection").getReferenceValue());
        // The only arg is the map of selectables.
        assertEquals(1, proto.getArgsCount());
        assertTrue(!upsert.getOptions$com_google_firebase_firebase_firestore().options.containsKey("document_id"));

        // The constructor taking the array first gives an equal stage for the same values.
        assertEquals(upsert, new UpsertStage(new Selectable[] {SCORE}, "users", id, InternalOptions.EMPTY));
        // A null document id makes the stages unequal.
        assertNotEquals(upsert, new UpsertStage(new Selectable[] {SCORE}, "users", null, InternalOptions.EMPTY));
        UpsertStage defaults = new UpsertStage();
        // With no collection and no id, neither form holds any option.
        assertEquals(0, defaults.getOptions$com_google_firebase_firebase_firestore().options.size());
        assertEquals(0, defaults.toProtoStage$com_google_firebase_firebase_firestore(null).getOptionsCount());
        // self with the same options keeps the hash and the very same document id expression.
        UpsertStage rebuilt = upsert.self$com_google_firebase_firebase_firestore(InternalOptions.EMPTY);
        assertEquals(upsert.hashCode(), rebuilt.hashCode());
        assertSame(id, rebuilt.getDocumentIdExpression$com_google_firebase_firebase_firestore());
    }
}
