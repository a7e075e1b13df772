#!/usr/bin/env bash
# Usage: tangle-check.sh WORKTREE   (read-only for WORKTREE: works on a copy under /tmp/tangle.<name>)
# Brings every left-out file that is in, or hangs off, the AppUtils tangle into a copy of the worktree's build,
# drops Kotlin files with errors until kotlinc passes, then lists each file's javac errors.
# Output: /tmp/tangle.<name>/kt-errors.txt (Kotlin errors of round 1), /tmp/tangle.<name>/java-errors.txt
set -u
W=$(cd "$1" && pwd); N=$(basename "$W"); D=/tmp/tangle.$N
rm -rf $D/src $D/stubs; mkdir -p $D/build $W/target
cp -a $W/src $W/stubs $W/pom.xml $D/; cp -a $W/build/. $D/build/
ROOT=$W python3 - "$D" <<'PY'
import sys, os; sys.path.insert(0,os.environ['ROOT']+'/build/tools'); import deps, os
D=sys.argv[1]
g=deps.graph(); lo=deps.leftout()
s,f,b=deps.scc_of(g,lo,'app/util/common/AppUtils.kt')
bring=set(f)|set(b); todo=list(bring)
while todo:
    x=todo.pop()
    for d in g.get(x,()):
        if d in lo and d not in bring: bring.add(d); todo.append(d)
keep=[l for l in sorted(lo) if l not in bring]
open(D+'/build/left-out.txt','w').write('\n'.join(keep)+'\n')
print('tangle:',len(s),'files; brought in:',len(lo)-len(keep))
PY
cd $D
for i in $(seq 1 15); do
  mvn -B -o test-compile > $D/mvn.log 2>&1
  [ $i = 1 ] && grep -E "^\[ERROR\] /.*\.kt: \(" $D/mvn.log | sed "s|$D/target/src-filtered/||" | sort -u > $D/kt-errors.txt
  bad=$(grep -E "^\[ERROR\] /.*\.kt: \(" $D/mvn.log | grep -oE "target/src-filtered/[^:]+\.kt" | sed 's|target/src-filtered/||' | sort -u)
  [ -z "$bad" ] && break
  { cat build/left-out.txt; echo "$bad"; } | sort -u -o build/left-out.txt
done
grep -A3 -E "^\[ERROR\] /.*\.java:\[" $D/mvn.log | grep -v "^\[ERROR\]   \|^--" | sed "s|\[ERROR\] $D/target/src-filtered/||" > $D/java-errors.txt
echo "Kotlin: $(cut -d: -f1 $D/kt-errors.txt | sort -u | wc -l) files with errors (in $D/kt-errors.txt); javac: $(grep -c '^[a-z].*\.java:\[' $D/java-errors.txt) errors in $(grep -oE '^[^:]+\.java' $D/java-errors.txt | sort -u | wc -l) files ($D/java-errors.txt)"
