/*
 * Builds the help screen: a RecyclerView with one row per question and answer, then one
 * problem-report row and one picture-deletion row, all held in a single Groupie adapter. Three
 * small loaders append to that shared adapter, and the order of their load calls in
 * setUpRecyclerView sets the row order. The soft keyboard is hidden when the view is torn down.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

class FAQFragment  : Fragment(){


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_faq, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while view still returns the root, because hideKeypad
        // dereferences it with !!.
        hideKeypad()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated comes after onCreateView, so view is non-null for the findViewById calls
        // below.
        setUpRecyclerView()
        super.onViewCreated(view, savedInstanceState)
    }


    private fun hideKeypad(){
        val imManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imManager.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    private fun setUpRecyclerView(){
        val adapter = GroupAdapter<ViewHolder>()
        val faqItemsLoader = FaqItemsLoader(adapter)
        val reportProblemLoader = ReportProblemLoader(adapter)
        val deletionLoader = PictureDeletionLoader(adapter)

        faqItemsLoader.load()
        reportProblemLoader.load()
        deletionLoader.load()

        view!!.findViewById<RecyclerView>(R.id.FAQRecyclerView).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.FAQRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }



    private inner class FaqItemsLoader(private val adapter: GroupAdapter<ViewHolder>) {
        fun load(){
            val faqs = resources.getStringArray(R.array.FAQS)
            val faqAnswers = resources.getStringArray(R.array.answers)
            // Answers are matched to questions by index, so the answers array needs at least as
            // many entries as FAQS, or the lookup throws.
            for(q in faqs.indices){
                adapter.add(FAQItem(faqs[q], faqAnswers[q]))
            }
        }

    }

    private inner class ReportProblemLoader(private val adapter: GroupAdapter<ViewHolder>){
        fun load(){
            adapter.add(ReportAProblem(context!!))
        }

    }

    private inner class PictureDeletionLoader(private val adapter: GroupAdapter<ViewHolder>){
        fun load(){
            adapter.add(PictureDeletionRequest(context!!))
        }

    }



}
