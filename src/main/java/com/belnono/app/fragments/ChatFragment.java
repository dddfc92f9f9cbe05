/*
 * onCreate picks the first stored company and reads the optional chat_id; onViewReady wires the
 * list, whose adapter shares the messages list and gets the company, and starts loadMessages.
 * loadMessages fetches all of the customer's threads, keeps the chosen one in thread and refills
 * messages in place. sendMessage posts to that thread, or creates one while thread is null, and on
 * success reloads, so a newly created thread is found and used for later sends. Closing passes the
 * back press to the screen that opened the chat.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.CommentListAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.listeners.BackPressListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsComments;
import com.belnono.app.models.ComplaintsData;
import com.belnono.app.models.ComplaintsDataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the company. The conversation is the customer's request thread for the order number
 * given (the latest thread when none is given): its comments are the messages, the company's on
 * the left. A message sent here is added to the thread; with no thread yet, the first message
 * opens one for that order number.
 */
public class ChatFragment extends BaseFragment implements BackPressListener, View.OnClickListener {

    /**
     * The screen that opened this one; it gets the back press again when this one closes.
     */
    private static BackPressListener listener;
    /**
     * -1 means no order number was given; it selects the latest thread and is sent as an empty
     * order number when a thread is created.
     */
    private String chatId = "-1";
    private Company company;
    private ComplaintsData thread;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private List<ComplaintsComments> messages = new ArrayList<>();
    private CommentListAdapter messagesAdapter;
    private RecyclerView messagesRecycler;
    private TextView topicText;
    private EditText messageField;
    private ImageView sendButton;

    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Resets the static listener, so a chat opened this way hands the back press to no earlier
        // screen; being static, the last factory call decides it for every instance.
        listener = null;
        return fragment;
    }

    public static ChatFragment newInstance(String chatId, BackPressListener backPressListener) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("chat_id", chatId);
        fragment.setArguments(args);
        listener = backPressListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists so the company is ready for the adapter; it stays null when
        // no company is stored.
        loadCompany();
        if (getArguments() != null && getArguments().containsKey("chat_id")) {
            chatId = getArguments().getString("chat_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getMainActivity().setBackPressListener(this);
        getCompatActivity().setTitle("");
        MainActivity.updateHeaderState(getString(R.string.chat_title), false, true);
        MainActivity.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });

        topicText = view.findViewById(R.id.txt_topic);
        messageField = view.findViewById(R.id.et_message);
        sendButton = view.findViewById(R.id.img_send);
        sendButton.setOnClickListener(this);

        messagesRecycler = view.findViewById(R.id.recycler_messages);
        messagesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        messagesAdapter = new CommentListAdapter(messages, getActivity(), company);
        messagesRecycler.setAdapter(messagesAdapter);

        loadMessages();
    }

    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Takes the last thread of this order number, or the last thread of all when there is no
     * order number.
     */
    private void loadMessages() {
        showProgress(getString(R.string.loading), false);
        getApiClient().getComplaints(new ApiCallback<ComplaintsDataObject>() {
            @Override
            public void onResult(ComplaintsDataObject data, boolean success, String message) {
                hideProgress();
                // The reply can arrive after the screen has gone; the progress is still hidden,
                // but views and getActivity are not touched.
                if (!isAdded()) {
                    return;
                }
                if (success && data != null && data.getData() != null) {
                    // Reset before the search so a thread from an earlier load is not kept when
                    // none matches now. The loop keeps the last match, and with -1 every thread
                    // matches, so the last thread in the reply is taken.
                    thread = null;
                    for (ComplaintsData complaint : data.getData()) {
                        if (chatId.equals("-1") || chatId.equals(complaint.getOrder_number())) {
                            thread = complaint;
                        }
                    }
                    messages.clear();
                    if (thread != null) {
                        topicText.setText(thread.getDetails());
                        if (thread.getComments() != null) {
                            messages.addAll(thread.getComments());
                        }
                    }
                    messagesAdapter.notifyDataSetChanged();
                    // Scrolls to the newest message, the last in the list, when there is one.
                    if (messages.size() > 0) {
                        messagesRecycler.scrollToPosition(messages.size() - 1);
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void sendMessage(String text) {
        ApiCallback<Object> callback = new ApiCallback<Object>() {
            @Override
            public void onResult(Object data, boolean success, String message) {
                hideProgress();
                if (!isAdded()) {
                    return;
                }
                if (success) {
                    messageField.setText("");
                    // Reloading fetches the threads again; after a first message this picks up the
                    // newly created thread, so later messages are added to it.
                    loadMessages();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        };
        showProgress(getString(R.string.submitting_request), false);
        if (thread != null) {
            getApiClient().sendComplaintMessage(thread.getId(), text, callback);
        } else {
            // The new thread gets the company's first complaint type, or 0 when there is no
            // company or it lists no types.
            long typeId = 0;
            if (company != null && company.getComplain_types() != null && company.getComplain_types().size() > 0) {
                typeId = company.getComplain_types().get(0).getId();
            }
            getApiClient().createComplaint(chatId.equals("-1") ? "" : chatId, text, typeId, callback);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String text = messageField.getText().toString().trim();
            // Blank or whitespace-only text is ignored without any message.
            if (text.length() > 0) {
                sendMessage(text);
            }
        }
    }

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            // The listener is cleared for the activity's back press and then set to the opener
            // saved by newInstance, or null, so the screen underneath handles the next press.
            getMainActivity().setBackPressListener(null);
            getActivity().onBackPressed();
            getMainActivity().setBackPressListener(listener);
        }
    }
}
