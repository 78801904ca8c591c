// The ADQL editor's own CodeMirror 5 glue: the ADQL mode (MIME text/x-esavoadqlquery, on the sql
// mode), the per-editor completion state cm.esavoadqlquery$0 that ObdavanAdqlEditor fills, and the
// "autocomplete" (Ctrl+Space: schema, table and column names) and "autoCompleteAll"
// (Shift+Ctrl+Space: the same plus ADQL keywords) commands.
(function (CodeMirror) {
	"use strict";

	var sql = CodeMirror.resolveMode("text/x-sql");
	var keywords = {};
	var adql = ("top contains intersects point circle box polygon region distance area centroid " +
		"coord1 coord2 coordsys icrs").split(" ");
	var k;
	for (k in sql.keywords) {
		keywords[k] = true;
	}
	adql.forEach(function (w) { keywords[w] = true; });
	CodeMirror.defineMIME("text/x-esavoadqlquery", Object.assign({}, sql, {keywords: keywords}));

	// ObdavanAdqlEditor writes the completions of the last requested table here (updateData); a
	// completion asked for while that table's columns were loading is shown once they arrive.
	CodeMirror.defineInitHook(function (cm) {
		var data = [];
		var state = {waiting: null};
		Object.defineProperty(state, "data", {
			get: function () { return data; },
			set: function (d) {
				data = d || [];
				if (state.waiting) {
					var all = state.waiting === "all";
					state.waiting = null;
					show(cm, all);
				}
			}
		});
		cm.esavoadqlquery$0 = state;
	});

	function wordAt(cm) {
		var cur = cm.getCursor(), line = cm.getLine(cur.line), start = cur.ch;
		while (start > 0 && /[\w.$]/.test(line.charAt(start - 1))) {
			start--;
		}
		return {from: CodeMirror.Pos(cur.line, start), to: cur, word: line.slice(start, cur.ch)};
	}

	function names(cm, word) {
		var state = cm.esavoadqlquery$0;
		if (!state.getByKeyword) {
			return state.data;
		}
		var found = state.getByKeyword(word);
		return found === null ? null : found;
	}

	// The completions of the word at the cursor, from its start (or from after its last dot when
	// the names are unqualified) to the cursor; null while they are unknown. show-hint asks again at
	// each keystroke while its list is open, so the list follows the typing.
	function hints(cm, all) {
		var w = wordAt(cm);
		var found = names(cm, w.word);
		if (found === null) {
			return null;
		}
		var list = [];
		var i;
		for (i = 0; i < found.length; i++) {
			list.push(found[i]);
		}
		if (all) {
			var lower = w.word.toLowerCase();
			Object.keys(keywords).sort().forEach(function (kw) {
				if (kw.indexOf(lower) === 0) {
					list.push(kw.toUpperCase());
				}
			});
		}
		var dot = w.word.lastIndexOf(".");
		var from = w.from;
		if (dot >= 0 && list.length > 0 && list[0].indexOf(".") < 0) {
			from = CodeMirror.Pos(w.from.line, w.from.ch + dot + 1);
		}
		return {list: list, from: from, to: w.to};
	}

	function show(cm, all) {
		if (hints(cm, all) === null) {
			cm.esavoadqlquery$0.waiting = all ? "all" : "names";
			return;
		}
		cm.showHint({
			completeSingle: false,
			hint: function () { return hints(cm, all); }
		});
	}

	CodeMirror.commands.autocomplete = function (cm) { show(cm, false); };
	CodeMirror.commands.autoCompleteAll = function (cm) { show(cm, true); };
})(window.CodeMirror);
