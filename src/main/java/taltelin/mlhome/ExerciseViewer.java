/*
 * Shows a single exercise in a fragment. The factory stores an exercise id in the arguments. Once
 * the view exists, the id is read back and an MActivity is built from it. Its name, description,
 * muscles, difficulty icon and either a still image or a looping video then fill the layout.
 * setSurfaceVisible picks which of the two media views is shown before any media is loaded.
 */
package taltelin.mlhome;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import taltelin.mlhome.classes.ExerciseData;
import taltelin.mlhome.classes.MActivity;
import taltelin.mlhome.helpers.evp.EasyVideoPlayer;

public class ExerciseViewer extends Fragment {
    /**
     * Bundle key that init writes the exercise id under and onViewCreated reads it back from.
     */
    private static final String EXERCISE_ID = "ssss34";
    EasyVideoPlayer aVideo;
    ScrollView avSV;
    TextView aName, aMuscles, aDescr;
    ImageView aHard;
    ImageView aImg;
    /**
     * Passing the id through the arguments Bundle, rather than a constructor, lets the framework
     * recreate the fragment with the same id.
     */
    public static ExerciseViewer init(int exerciseID) {
        ExerciseViewer fragment = new ExerciseViewer();
        Bundle args = new Bundle();
        args.putInt(EXERCISE_ID, exerciseID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aVideo = view.findViewById(R.id.aVideo);
        aHard = view.findViewById(R.id.aHard);
        aDescr = view.findViewById(R.id.aDescr);
        avSV = view.findViewById(R.id.avSV);
        aName = view.findViewById(R.id.aName);
        aMuscles = view.findViewById(R.id.aMuscles);
        aImg = view.findViewById(R.id.aImg);
        Bundle args = getArguments();
        // Falls back to exercise 1 both when no arguments were set and when the key is missing
        // from them.
        int exID = 1;
        if (args != null) {
            exID = args.getInt(EXERCISE_ID, 1);
        }
        MActivity a=new MActivity(getContext(), exID);
        aName.setText(a.name);
        aDescr.setText(a.descr);
        aMuscles.setText(a.muscled);
        // Levels 2 and 3 get their own icons; any other value, including 0 or numbers above 3,
        // shows the level-1 icon.
        switch(a.hard){
            case 2:
                aHard.setImageResource(R.drawable.hard2);
                break;
            case 3:
                aHard.setImageResource(R.drawable.hard3);
                break;
            default:
                aHard.setImageResource(R.drawable.hard1);
        }
        setSurfaceVisible(a.videoType);
        // Only the photo type goes to Glide; every other type is treated as a raw resource and
        // sent to the video player.
        if(a.videoType==ExerciseData.VideoType.photo){
            Glide.with(this).load(a.photos).into(aImg);
        }else{
            try {
                if(getContext()!=null)aVideo.setSource(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + a.photos));
                aVideo.setLoop(true);
                aVideo.setAutoPlay(true);
            }catch(Exception e){}
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_viewer, container, false);
    }
    private void setSurfaceVisible(ExerciseData.VideoType videoType){
        // Only VideoType.video shows the player; any other type hides it and shows the image view,
        // so exactly one of the two is visible.
        aVideo.setVisibility(videoType== ExerciseData.VideoType.video?View.VISIBLE:View.GONE);
        aImg.setVisibility(videoType== ExerciseData.VideoType.video?View.GONE:View.VISIBLE);
    }

}
