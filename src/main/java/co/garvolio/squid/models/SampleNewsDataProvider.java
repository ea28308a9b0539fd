/*
 * Supplies one fixed News item to Compose previews through PreviewParameterProvider. The
 * constructor builds that item from a sample image, a single topic and a source, then wraps it in
 * a one-element sequence that getValues returns. getCount counts that sequence and so gives 1, and
 * getFirstNews returns the same item directly.
 */
package co.garvolio.squid.models;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class SampleNewsDataProvider implements PreviewParameterProvider<News> {
    @NotNull
    private final News firstNews;

    public SampleNewsDataProvider() {
        super();
        NewsImage newsImage = new NewsImage("https://cdn.example/images2/1/6/9/9/4/1699441c-94a6-38d3-9b26-5874e3145f2b-1280x720.jpg", 1280, 720);
        List<Topic> topics = CollectionsKt.listOf(new Topic("f822", "#99ABB4", null, "Teknoloji", null, false, CollectionsKt.emptyList(), false));
        NewsSource source = new NewsSource(18902, "Teknoblog", null, null);
        firstNews = new News("tzaAY6c", "Google Haritalar’ın çevre dostu rota tavsiyelerine yeni bir özellik ekleniyor", "https://www.teknoblog.com/google-haritalar-cevre-dostu-rota-tavsiyesi-yeni-ozellik/", "2022-09-07T16:00:00+0000", null, newsImage, topics, source, 0, null, null, "https:\\/\\/read.example\\/id\\/tzaAY6c");
        // Assigned here because the field is final; the sequence holds only firstNews.
        values = SequencesKt.sequenceOf(new News[]{firstNews});
    }

    @Override
    public int getCount() {
        // Walks the sequence to count it, which gives 1 here.
        return SequencesKt.count(values);
    }
    @NotNull
    public final News getFirstNews() {
        return firstNews;
    }

    @NotNull
    private final Sequence<News> values;

    @Override
    @NotNull
    public Sequence<News> getValues() {
        return values;
    }


    public static final int $stable = 8;
}
