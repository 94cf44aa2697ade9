/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.query.GraphWalk;
import com.ibm.cics.model.query.RootQuery;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * The system manager's topology: CICSplexes, their repositories and regions. A graph query names the records a map
 * will walk; it runs over the stand-in's records, and its result is a topology that holds only the records reached
 * (see {@link GraphWalk}).
 */
public class CPSM {
	/** A graph request: named root queries. */
	public static class GraphRequest {
		private final GraphWalk walk;

		GraphRequest(GraphWalk walk) {
			this.walk = walk;
		}

		public GraphRequest query(String name, Consumer<RootQuery> query) {
			query.accept(new RootQuery(walk));
			return this;
		}
	}

	/** The result of a graph query. */
	public static class GraphResult {
		private final GraphWalk walk;

		GraphResult(GraphWalk walk) {
			this.walk = walk;
		}

		/** A topology over the records the query reached, reading only the relationships it asked for. */
		public CPSM asOfflineCPSM() {
			return walk.offline().getTopology();
		}
	}

	private final StandInCPSM standIn;

	public CPSM(StandInCPSM standIn) {
		this.standIn = standIn;
	}

	public boolean isGraphQuerySupported() {
		return true;
	}

	public GraphResult graphQuery(Consumer<GraphRequest> request) throws CICSActionException {
		if (!standIn.isConnected()) {
			throw new CICSActionException("Not connected"); //$NON-NLS-1$
		}
		GraphWalk walk = new GraphWalk(standIn);
		request.accept(new GraphRequest(walk));
		return new GraphResult(walk);
	}

	/** The CICSplex of that name, if the system manager manages it. */
	public Optional<CICSplex> getCICSplex(String name) throws CICSActionException {
		return standIn.getCICSplexes().stream().anyMatch(p -> p.getName().equals(name)) ? Optional.of(new CICSplex(standIn, name)) : Optional.empty();
	}
}
