package com.daldatro.app

import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.BackendRule
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runners.model.Statement

/** The app (KLBApplication, its Koin modules) pointed at the backend stand-in, ARouter ready. */
class AppRule : BackendRule() {
    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(ARouterRule()).around { s, _ -> super.apply(s, description) }.apply(base, description)
}
